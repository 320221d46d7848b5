/*
 * Binds the navilens layout to typed fields: inflate builds the tree and passes its root to bind,
 * which finds the description text and three key TextViews by id and builds the binding, or throws
 * naming the first id not found. The root must be an FgvDrawerLayout, since bind casts it to that
 * type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daldatec.transporte.R;
import com.daldatec.transporte.app.ui.view.FgvDrawerLayout;

/**
 * View binding for the navilens layout, rooted in an FgvDrawerLayout.
 */
public final class NavilensBinding implements ViewBinding {
  @NonNull
  private final FgvDrawerLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView navilensgoManual2Key;

  @NonNull
  public final TextView navilensgoManualKey;

  @NonNull
  public final TextView navilensgoStoreUrlKey;

  private NavilensBinding(@NonNull FgvDrawerLayout rootView, @NonNull TextView description,
      @NonNull TextView navilensgoManual2Key, @NonNull TextView navilensgoManualKey,
      @NonNull TextView navilensgoStoreUrlKey) {
    this.rootView = rootView;
    this.description = description;
    this.navilensgoManual2Key = navilensgoManual2Key;
    this.navilensgoManualKey = navilensgoManualKey;
    this.navilensgoStoreUrlKey = navilensgoStoreUrlKey;
  }

  @Override
  @NonNull
  public FgvDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavilensBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavilensBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached so bind receives the layout root; with attachToParent true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.navilens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavilensBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view's
    // id.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.navilensgoManual2Key;
      TextView navilensgoManual2Key = ViewBindings.findChildViewById(rootView, id);
      if (navilensgoManual2Key == null) {
        break missingId;
      }

      id = R.id.navilensgoManualKey;
      TextView navilensgoManualKey = ViewBindings.findChildViewById(rootView, id);
      if (navilensgoManualKey == null) {
        break missingId;
      }

      id = R.id.navilensgoStoreUrlKey;
      TextView navilensgoStoreUrlKey = ViewBindings.findChildViewById(rootView, id);
      if (navilensgoStoreUrlKey == null) {
        break missingId;
      }

      return new NavilensBinding((FgvDrawerLayout) rootView, description, navilensgoManual2Key,
          navilensgoManualKey, navilensgoStoreUrlKey);
    }
    // Reached only after a break, so the exception names the missing resource rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
