/*
 * Handles the reply to a card search by serial made from TarjetasTransporteActivity. On success it
 * labels the returned card with the serial typed in the activity's search field and opens the
 * guest card details screen with the whole response. On failure it reads the error code from the
 * raw JSON body and shows either a card-not-found message or a generic server error.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte;

import api.ApiCallback;
import api.ResponseStatus;

import model.TarjetaResponse;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.daldatec.transporte.R;

import app.storage.TextoDao;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class TarjetaResponseHandler extends ApiCallback {

    final TarjetasTransporteActivity activity;

    TarjetaResponseHandler(TarjetasTransporteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseStatus status, Call call, Response response, Throwable t, String rawBody) {
        switch (status) {
            case OK:
                TarjetaResponse tr = (TarjetaResponse) response.body();
                // The server does not send the serial back: the one searched for is shown
                tr.getTarjeta().setNumSerie(activity.searchEditText.getText().toString().trim());
                Intent i = new Intent(activity, DatosInvitadoTarjetaTransporteActivity.class);
                // The whole response object is passed on, not only the card inside it.
                i.putExtra("tarjeta", tr);
                activity.startActivity(i);
                break;
            case FAIL:
                try {
                    // An empty body, a body without an error key or JSON that cannot be parsed
                    // shows no dialog at all; parse exceptions are swallowed below.
                    if (!TextUtils.isEmpty(rawBody)) {
                        JSONObject errObject = new JSONObject(rawBody);
                        if (errObject.has("error")) {
                            int errCode = errObject.getInt("error");
                            // Code -1 is the value handled as card not found; any other code gets
                            // the generic server error message.
                            if (errCode == -1) {
                                new AlertDialog.Builder(activity)
                                        .setMessage(TextoDao
                                                .findOrDefault(activity, activity.getString(R.string.error_not_found_tarjeta))
                                                .getTexto())
                                        .setPositiveButton(TextoDao.findOrDefault(activity,
                                                activity.getString(R.string.lbl_aceptar)).getTexto(), null)
                                        .show();
                            } else {
                                new AlertDialog.Builder(activity)
                                        .setMessage(TextoDao
                                                .findOrDefault(activity, activity.getString(R.string.error_server))
                                                .getTexto())
                                        .setPositiveButton(TextoDao.findOrDefault(activity,
                                                activity.getString(R.string.lbl_aceptar)).getTexto(), null)
                                        .show();

                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
