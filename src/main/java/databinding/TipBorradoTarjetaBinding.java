/*
 * Binds the tip_borrado_tarjeta merge layout: inflate adds its views straight into the given
 * parent and then binds that parent. The binding's root is therefore the parent, and hideButton is
 * looked up among the parent's descendants.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.R;

/**
 * View binding for layout/tip_borrado_tarjeta, a merge layout whose views go into the given parent.
 */
public final class TipBorradoTarjetaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MyTextView hideButton;

  private TipBorradoTarjetaBinding(@NonNull View rootView, @NonNull MyTextView hideButton) {
    this.rootView = rootView;
    this.hideButton = hideButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TipBorradoTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to the non-null parent, which a merge layout requires
    // because it has no root element of its own.
    inflater.inflate(R.layout.tip_borrado_tarjeta, parent);
    // Binds parent rather than the inflate result because the merged views have no separate root.
    return bind(parent);
  }

  @NonNull
  public static TipBorradoTarjetaBinding bind(@NonNull View rootView) {
    MyTextView hideButton = ViewBindings.findChildViewById(rootView, R.id.hideButton);
    if (hideButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.hideButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TipBorradoTarjetaBinding(rootView, hideButton);
  }
}
