/*
 * Handles the server's reply to a profile update sent from RegistroActivity.submitForm. It shares
 * that activity, its progress dialog and the dialog title with the two callbacks it starts, which
 * read them through their owner reference. On OK it always fires a profile refresh handled by
 * ProfileFetchCallback. It then either chains a password change handled by PasswordChangeCallback,
 * or saves the form locally and reports success. On FAIL it maps the numeric error field of the
 * JSON body to a message. Whichever branch ends the flow dismisses the progress dialog before
 * showing its result.
 */
package com.daldatec.transporte.Activitys;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.daldatec.transporte.R;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class ProfileUpdateCallback extends ApiCallback {
    /**
     * These three fields are read directly by PasswordChangeCallback and ProfileFetchCallback
     * through their owner reference, so all three callbacks work on the same dialog and activity.
     */
    final ProgressDialog progressDialog;
    final String dialogTitle;
    final RegistroActivity registroActivity;

    ProfileUpdateCallback(RegistroActivity activity, ProgressDialog progressDialog, String dialogTitle) {
        this.registroActivity = activity;
        this.progressDialog = progressDialog;
        this.dialogTitle = dialogTitle;
    }

    @Override
    public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String errorMessage) {
        switch (responseStatus) {
            case OK:
                // The refresh is enqueued and never awaited. Its saveAll may finish before or
                // after the saveUserProfile call further down.
                ApiClient.createUserGetApi(registroActivity).obtenerPerfil(SettingsStore.getUserTokenOrDefault(registroActivity)).enqueue(new ProfileFetchCallback(this));
                // The password is only changed when the current, new and repeated password fields are all filled in
                if (!this.registroActivity.currentPasswordInput.getText().toString().
                        equals("") && !this.registroActivity.passwordInput.getText().
                        toString().equals("") && !this.registroActivity.repeatPasswordInput.getText().toString().equals("")) {
                    // The typed current password must equal the value in SettingsStore, which
                    // PasswordChangeCallback overwrites after a successful change. If they differ,
                    // the flow ends with the user401 message.
                    if (this.registroActivity.currentPasswordInput.getText().toString().equals(SettingsStore.getUserPassword(registroActivity))) {
                        // When the new and repeated passwords match, the change request is sent.
                        // The method then returns with the progress dialog still showing, because
                        // PasswordChangeCallback dismisses it on its reply.
                        if (this.registroActivity.passwordInput.getText().toString().
                                equals(this.registroActivity.repeatPasswordInput.getText().toString())) {
                            ApiClient.createUserPostApi(registroActivity).
                                    cambiarContrasena(SettingsStore.getUserTokenOrDefault(registroActivity),
                                            this.registroActivity.passwordInput.getText().toString()).
                                    enqueue(new PasswordChangeCallback(this));
                            return;
                        }
                        // On a mismatch the flow ends here without calling saveUserProfile, and
                        // the dialog is passed false so the screen stays open.
                        this.progressDialog.dismiss();
                        this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(this.registroActivity,this.registroActivity.getString(R.string.str_error_contrasenas_nocoinciden)).getTexto(), false);
                        return;
                    }
                    // A wrong current password also ends the flow without calling saveUserProfile.
                    this.progressDialog.dismiss();
                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(this.registroActivity,this.registroActivity.getString(R.string.user401)).getTexto(), false);
                    return;
                }
                // No password change was requested, so the local user is updated at once. The
                // success dialog is passed true, and accepting it calls onBackPressed.
                this.registroActivity.saveUserProfile();
                this.progressDialog.dismiss();
                RegistroActivity registroActivity2 = this.registroActivity;
                registroActivity2.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(registroActivity2,this.registroActivity.getString(R.string.modificarPerfil_perfilModificado)).getTexto(), true);
                return;
            case FAIL:
                // The dialog is dismissed before any parsing, so every failure branch, including
                // those that show no message, leaves no progress dialog on screen.
                this.progressDialog.dismiss();
                try {
                    // An empty errorMessage, or a JSON object without an error key, returns
                    // without showing any message.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        JSONObject jSONObject = new JSONObject(errorMessage);
                        if (jSONObject.has("error")) {
                            // Each known negative code maps to its own string resource. Here -1
                            // and -2 both use str_error_mail_incorrecto, and any unlisted code
                            // falls to modificarPerfil_error.
                            switch (jSONObject.getInt("error")) {
                                case -21:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findByResource(this.registroActivity,R.string.email_incorrecto).getTexto(), false);
                                    return;
                                case -20:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findByResource(this.registroActivity,R.string.fecha_nacimiento_incorrecta).getTexto(), false);
                                    return;
                                case -12:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(this.registroActivity,this.registroActivity.getString(R.string.email_ya_existe)).getTexto(), false);
                                    return;
                                case -11:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(this.registroActivity,this.registroActivity.getString(R.string.confirmaciones_requieren_campos_obligatorios)).getTexto(), false);
                                    return;
                                case -4:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(this.registroActivity,this.registroActivity.getString(R.string.str_error_codigo_postal_incorrecto)).getTexto(), false);
                                    return;
                                case -3:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findByResource(this.registroActivity,R.string.telefono_movil_incorrecto).getTexto(), false);
                                    return;
                                case -2:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findByResource(this.registroActivity,R.string.str_error_mail_incorrecto).getTexto(), false);
                                    return;
                                case -1:
                                    this.registroActivity.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(this.registroActivity,this.registroActivity.getString(R.string.str_error_mail_incorrecto)).getTexto(), false);
                                    return;
                                default:
                                    RegistroActivity registroActivity3 = this.registroActivity;
                                    registroActivity3.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findByResource(registroActivity3,R.string.modificarPerfil_error).getTexto(), false);
                                    return;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    RegistroActivity registroActivity4 = this.registroActivity;
                    registroActivity4.showMessageDialog(this.registroActivity, this.dialogTitle, TextoDao.findOrDefault(registroActivity4,this.registroActivity.getString(R.string.correo_NO_modificado_email_en_uso)).getTexto(), false);
                    return;
                }
            default:
                return;
        }
    }
}
