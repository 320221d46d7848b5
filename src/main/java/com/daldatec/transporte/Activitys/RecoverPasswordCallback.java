/*
 * Receives the result of the password recovery request and answers it with a modal dialog, but
 * only while the activity's isAlive flag is still true. Both dialogs take their message and button
 * text from TextoDao. After OK, the button closes the dialog and finishes the screen; after FAIL,
 * it only closes the dialog, so the user can try again. No other status shows anything.
 */
package com.daldatec.transporte.Activitys;

import api.ResponseStatus;
import api.ApiCallback;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.daldatec.transporte.R;

import app.storage.TextoDao;

import retrofit2.Call;
import retrofit2.Response;

class RecoverPasswordCallback extends ApiCallback {
    /**
     * Holds a strong reference to the activity until the request completes.
     */
    final RecordarContrasenaActivity activity;

    RecoverPasswordCallback(final RecordarContrasenaActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onResponse(ResponseStatus responseStatus, Call call, Response r, Throwable t, String responseString) {
        // False after back or onDestroy; building a dialog on a finished activity would fail.
        if(activity.isAlive){
            switch (responseStatus) {
                case OK:
                    // Any exception while building or showing the success dialog is caught and
                    // ignored, and the activity then stays open.
                    try {
                        new AlertDialog.Builder(activity)
                            .setMessage(TextoDao.findByResource(activity,R.string.recovery_successfully).getTexto())
                            .setCancelable(false)
                            .setPositiveButton(TextoDao.findByResource(activity,R.string.accept_lbl).getTexto(), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        onOkClicked(dialog,whichButton);
                                    }
                                }).show();
                    } catch (Exception e) {

                    }
                    break;
                case FAIL:
                    new AlertDialog.Builder(activity)
                        .setMessage(TextoDao.findByResource(activity,R.string.recovery_failed).getTexto())
                        .setCancelable(false)
                        .setPositiveButton(TextoDao.findByResource(activity,R.string.accept_lbl).getTexto(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    onFailClicked(dialog,whichButton);
                                }
                            }).show();
                    break;
            }
        }
    }
    /**
     * Only dismisses, leaving the user on the form to correct the address and send again.
     */
    private static void onFailClicked(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
    private void onOkClicked(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // Closes the recovery screen once the user accepts the success message.
        activity.finish();
    }
}
