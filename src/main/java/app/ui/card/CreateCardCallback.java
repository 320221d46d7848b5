/*
 * Handles the reply to a card save started by CardDialogs.saveCard. It holds the progress dialog,
 * context, action, the caller's callback, and the submitted serial and alias. It closes the
 * progress dialog on every reply, then shows an error dialog, runs the caller's callback, or does
 * both. A FAIL or null status shows the generic error for the action.
 */
package app.ui.card;

import api.ApiCallback;
import api.ResponseStatus;

import android.app.ProgressDialog;
import android.content.Context;

import com.daldatec.transporte.ObjetosComunicaciones.CreateTarjetaTransporteResponse;
import com.daldatec.transporte.ObjetosComunicaciones.FgvResponse;
import com.daldatec.transporte.app.core.localization.Lang;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class CreateCardCallback extends ApiCallback {
    final ProgressDialog dialog;
    final Context context;
    final ActionType actionType;
    /**
     * The caller's success callback, which may be null. It receives the submitted serial and
     * alias, not values taken from the reply.
     */
    final Function2 callback;
    final String numSerie;
    final String alias;

    CreateCardCallback(
            ProgressDialog dialog,
            Context context,
            ActionType actionType,
            Function2 callback,
            String numSerie,
            String alias
    ) {
        super();
        this.dialog = dialog;
        this.context = context;
        this.actionType = actionType;
        this.callback = callback;
        this.numSerie = numSerie;
        this.alias = alias;
    }

    @Override
    public void onResponse(
            ResponseStatus status,
            Call call,
            Response response,
            Throwable t,
            String errorMessage
    ) {
        dialog.dismiss();

        // On OK the message dialog is shown when there is server text or the save failed. With no
        // server text it falls back to the generic error string for the action.
        if (status == ResponseStatus.OK) {

            // fgvResponse is null when there is no response or no body, and that alone counts as
            // an error below.
            FgvResponse fgvResponse = response != null ?
                    (FgvResponse) response.body() :
                    null;

            String backendErrorMessage = null;

            if (fgvResponse != null) {
                CreateTarjetaTransporteResponse data =
                        (CreateTarjetaTransporteResponse) fgvResponse.getData();

                if (data != null) {

                    // "en" reads the en field, "ca" reads the vl field, and any other language
                    // falls back to es.
                    String language = Lang.getLanguage(context);
                    String textFromApi;

                    if (Intrinsics.areEqual(language, "en")) {
                        textFromApi = data.getEn();
                    } else if (Intrinsics.areEqual(language, "ca")) {
                        textFromApi = data.getVl();
                    } else {
                        textFromApi = data.getEs();
                    }

                    // Server text that is non-blank after trimming becomes the message. Blank or
                    // missing text leaves it null, so the generic string is used instead.
                    if (textFromApi != null) {
                        CharSequence trimmed =
                                kotlin.text.StringsKt.trim(textFromApi).toString();

                        if (!kotlin.text.StringsKt.isBlank(trimmed.toString())) {
                            backendErrorMessage = trimmed.toString();
                        }
                    }
                }
            }

            // A successful reply that carries text shows that text and still runs the callback
            // below, so both can happen on one reply.
            if (backendErrorMessage != null || fgvResponse == null || !fgvResponse.isSuccessful()) {
                CardDialogs.showErrorDialog(
                        CardDialogs.INSTANCE,
                        context,
                        actionType,
                        backendErrorMessage
                );
            }
            if (fgvResponse != null && fgvResponse.isSuccessful()) {
                if (callback != null) {
                    callback.invoke(numSerie, alias);
                }
            }

        } else if (status == null || status == ResponseStatus.FAIL) {

            // Shows the generic error for FAIL or a null status. Any other non-OK status only
            // closes the progress dialog.
            CardDialogs.INSTANCE.showErrorMessage(
                    context,
                    actionType,
                    null
            );
        }
    }
}
