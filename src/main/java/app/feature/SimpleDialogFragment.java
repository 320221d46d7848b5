/*
 * Wraps an already built Dialog in a DialogFragment so the fragment manager shows it, and forwards
 * cancel events to an optional listener.
 */
package app.feature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class  SimpleDialogFragment extends DialogFragment {
    private Dialog alertDialog;
    private DialogInterface.OnCancelListener cancelListener;
    private Dialog dialog;

    public static SimpleDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Dialog checkedDialog = (Dialog) Preconditions.checkNotNull(dialog, "Cannot display null dialog");

        // Clears any listeners already on the dialog, so that cancellation reaches this fragment's
        // onCancel and, from there, cancelListener.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        fragment.dialog = checkedDialog;
        // A null listener leaves the field null, and onCancel then does nothing.
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        // An instance not built by newInstance has no dialog. It gets an empty AlertDialog,
        // created once and cached, and setShowsDialog(false) keeps that dialog from being shown.
        if (dialog == null) {
            setShowsDialog(false);
            if (alertDialog == null) {
                // Throws if the fragment is not attached to an activity.
                alertDialog = new AlertDialog.Builder((Context) Preconditions.checkNotNull(getActivity())).create();
            }
            dialog = alertDialog;
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }
}
