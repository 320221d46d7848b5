/*
 * Handles the server's reply to a password change started by ProfileUpdateCallback, and uses that
 * owner's activity, progress dialog and dialog title. On OK it stores the new password locally,
 * writes the edited form to the local user and shows a success dialog that leaves the screen when
 * accepted. On FAIL it dismisses the progress dialog and shows an error message chosen from the
 * HTTP status.
 */
package com.daldatec.transporte.Activitys;

import api.ApiCallback;
import api.ResponseStatus;

import com.daldatec.transporte.R;

import app.prefs.SettingsStore;
import app.storage.TextoDao;

import retrofit2.Call;
import retrofit2.Response;

class PasswordChangeCallback extends ApiCallback {
    final ProfileUpdateCallback owner;
    PasswordChangeCallback(ProfileUpdateCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String errorMessage) {
        switch (responseStatus) {
            case OK:
                // Storing the typed password here means the next current-password check in
                // ProfileUpdateCallback compares against it.
                SettingsStore.setUserPassword(owner.registroActivity, owner.registroActivity.passwordInput.getText().toString());
                owner.registroActivity.saveUserProfile();
                owner.progressDialog.dismiss();
                owner.registroActivity.showMessageDialog(owner.registroActivity, owner.dialogTitle, TextoDao.findOrDefault(owner.registroActivity,owner.registroActivity.getString(R.string.modificarPerfil_perfilModificado)).getTexto(), true);
                break;
            case FAIL:
                owner.progressDialog.dismiss();
                String error = TextoDao.findOrDefault(owner.registroActivity,owner.registroActivity.getString(R.string.str_modifica_contrasena_incorrecta)).getTexto();
                // A 401 reply shows the user401 text. Any other failure, or a null response, keeps
                // str_modifica_contrasena_incorrecta.
                if (response != null && response.code() == 401) {
                    error = TextoDao.findOrDefault(owner.registroActivity,owner.registroActivity.getString(R.string.user401)).getTexto();
                }
                owner.registroActivity.showMessageDialog(owner.registroActivity, owner.dialogTitle, error, false);
                return;
            default:
                return;
        }
    }
}
