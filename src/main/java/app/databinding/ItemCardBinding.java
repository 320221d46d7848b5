/*
 * Binds a view tree whose root is a LinearLayout to an image, a badge ImageView and three
 * MyTextView children, giving callers typed references found once. inflate builds the tree from a
 * fixed layout resource and passes it to bind; bind resolves the five children and either calls
 * the private constructor or throws a NullPointerException naming the first absent ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.CustomViews.MyImageView;
import com.daldatec.transporte.CustomViews.MyTextView;

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final MyTextView footer;

  @NonNull
  public final MyImageView photo;

  @NonNull
  public final MyTextView subtitle;

  @NonNull
  public final MyTextView titleText;

  /**
   * footer, subtitle and titleText are all MyTextView and adjacent, so swapping any two of them at
   * the call in bind compiles yet binds the wrong views.
   */
  private ItemCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView badge,
      @NonNull MyTextView footer, @NonNull MyImageView photo, @NonNull MyTextView subtitle,
      @NonNull MyTextView titleText) {
    this.rootView = rootView;
    this.badge = badge;
    this.footer = footer;
    this.photo = photo;
    this.subtitle = subtitle;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The attach flag is forced to false so the root, not the parent, comes back; attachToParent
   * true with a null parent fails at parent.addView.
   */
  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131493000, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run as photo, badge, titleText, subtitle, footer, which matches neither field order
   * nor ID order, and this sequence decides which missing child gets reported.
   */
  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131296889;
      MyImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = 2131296881;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131297356;
      MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297342;
      MyTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131297349;
      MyTextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The root is cast only here, after all five children are found, so a root of another class
      // surfaces as ClassCastException.
      return new ItemCardBinding((LinearLayout) rootView, badge, footer, photo, subtitle,
          titleText);
    }
    // For example, if photo and badge resolve but the title text is absent, id is 2131297356 and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
