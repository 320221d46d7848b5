/*
 * Binds a view tree whose root is an FgvDrawerLayout to typed, final references for its required
 * children, so callers reach each child without searching the tree again. An inflate overload
 * builds the tree from a fixed layout resource and passes it to bind, or a caller hands an
 * existing tree straight to bind. bind resolves the children one ID at a time and only then calls
 * the private constructor, which just stores them. If any child is absent, bind throws a
 * NullPointerException naming that ID, so every instance that exists has all fields non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.CustomViews.MyImageView;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.app.ui.view.FgvDrawerLayout;

public final class DrawerContentBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the incoming view to FgvDrawerLayout, so a root of another
   * class ends in ClassCastException.
   */
  @NonNull
  private final FgvDrawerLayout rootView;

  @NonNull
  public final MyImageView avatar;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  /**
   * Not a child lookup: bind assigns the root itself here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final FgvDrawerLayout keepView;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MyTextView title;

  /**
   * Private, so the only source of instances is bind, which has already rejected null for each
   * argument.
   */
  private DrawerContentBinding(@NonNull FgvDrawerLayout rootView, @NonNull MyImageView avatar,
      @NonNull Button actionButton, @NonNull TextView caption, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull ImageView icon, @NonNull FgvDrawerLayout keepView,
      @NonNull EditText searchField, @NonNull Toolbar toolbar, @NonNull MyTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.actionButton = actionButton;
    this.caption = caption;
    this.container = container;
    this.divider = divider;
    this.icon = icon;
    this.keepView = keepView;
    this.searchField = searchField;
    this.toolbar = toolbar;
    this.title = title;
  }

  @Override
  @NonNull
  public FgvDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The attach flag is forced to false so LayoutInflater returns the new root rather than the
   * parent, while a non-null parent still lets it build layout params for that root; the root is
   * then added by hand when asked. attachToParent true with a null parent fails at parent.addView.
   */
  @NonNull
  public static DrawerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492932, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup's type comes from the variable it is assigned to, so a view with a matching ID but
   * an unrelated class ends in ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static DrawerContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131296366;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131296376;
      MyImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131296406;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131296423;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = 2131296520;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast sits after five lookups, so if the root is the wrong class and one of those
      // earlier children is also absent, the missing child is what gets reported.
      FgvDrawerLayout keepView = (FgvDrawerLayout) rootView;

      id = 2131296662;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = 2131296718;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      return new DrawerContentBinding((FgvDrawerLayout) rootView, avatar, actionButton, caption,
          container, divider, icon, keepView, searchField, toolbar, title);
    }
    // id still holds the ID whose lookup returned null; for example, when icon and avatar resolve
    // but the button lookup fails, id is 2131296406 and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
