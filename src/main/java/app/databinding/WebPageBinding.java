/*
 * Binds a view tree whose root is a CoordinatorLayout to its app bar, collapsing toolbar, toolbar,
 * title, two ProgressBar views and a WebView, each found once by ID. An inflate overload builds
 * the tree from a fixed layout resource and passes it to bind, or a caller passes an existing tree
 * to bind. bind resolves the seven children in turn, then calls the private constructor, which
 * only stores them; the first absent child ends binding with a NullPointerException naming its ID,
 * so an existing instance has no null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MyAppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * progressBar and secondProgress are both ProgressBar, so the compiler accepts them swapped in
   * the constructor call; they are told apart only by their IDs and by their positions in the
   * argument list.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar secondProgress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MyTextView title;

  /**
   * bind only locates the WebView; it applies no settings or client to it.
   */
  @NonNull
  public final WebView webView;

  private WebPageBinding(@NonNull CoordinatorLayout rootView, @NonNull MyAppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar secondProgress, @NonNull Toolbar toolbar, @NonNull MyTextView title,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.progressBar = progressBar;
    this.secondProgress = secondProgress;
    this.toolbar = toolbar;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The attach flag is forced to false so the inflated root, not the parent, is returned and
   * bound; attachToParent true requires a non-null parent, or parent.addView fails.
   */
  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131492933, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in ascending ID order, so progressBar is checked before collapsingToolbar and is
   * the one reported when both are absent.
   */
  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131296342;
      MyAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131296446;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131296454;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131297085;
      ProgressBar secondProgress = ViewBindings.findChildViewById(rootView, id);
      if (secondProgress == null) {
        break missingId;
      }

      id = 2131297307;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131297308;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131297530;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a root that is not a
      // CoordinatorLayout ends in ClassCastException rather than the missing-view error.
      return new WebPageBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          progressBar, secondProgress, toolbar, title, webView);
    }
    // For example, if every lookup through title succeeds but the WebView is absent, id is
    // 2131297530 and getResourceName supplies that resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
