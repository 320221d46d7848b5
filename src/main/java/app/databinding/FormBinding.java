/*
 * Binds a view tree whose root is a LinearLayout to a MyCheckBox, two MyEditText inputs and a
 * MyImageView, each found once by ID so callers keep typed references. inflate builds the tree and
 * hands it to bind; bind resolves all four children in turn and throws a NullPointerException
 * naming the first absent ID, otherwise it builds the instance through the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.CustomViews.MyCheckBox;
import com.daldatec.transporte.CustomViews.MyEditText;
import com.daldatec.transporte.CustomViews.MyImageView;

public final class FormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyCheckBox checkBox;

  @NonNull
  public final MyEditText firstInput;

  @NonNull
  public final MyImageView image;

  @NonNull
  public final MyEditText secondInput;

  /**
   * firstInput and secondInput share a type, so the compiler would accept them swapped; the
   * argument order in bind must match these parameters.
   */
  private FormBinding(@NonNull LinearLayout rootView, @NonNull MyCheckBox checkBox,
      @NonNull MyEditText firstInput, @NonNull MyEditText secondInput, @NonNull MyImageView image) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The attach flag is forced to false so the inflated root is returned instead of the parent;
   * attachToParent true requires a non-null parent or parent.addView fails.
   */
  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131492964, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131296444;
      MyCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131296741;
      MyEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = 2131296742;
      MyEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = 2131296897;
      MyImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after every child is found, so a root of
      // another class fails with ClassCastException rather than the missing-view error.
      return new FormBinding((LinearLayout) rootView, checkBox, firstInput, secondInput, image);
    }
    // For example, if checkBox resolves but the first input is absent, id is 2131296741 and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
