/*
 * Builds the add and edit dialogs for a transport card and runs the save request behind them.
 * showCreateDialog and showUpdateDialog both go through buildCardDialog on the single INSTANCE,
 * which fills a form with a serial, an alias and a cicloparc checkbox. The positive button calls
 * onSaveClick, which trims the inputs and hands them to saveCard. saveCard shows a blocking
 * progress dialog and posts the card with the user token, passing the reply to CreateCardCallback.
 * That callback reports errors through showErrorDialog or showErrorMessage and, on success, runs
 * SaveCallback, which notifies the caller and closes the form.
 */
package app.ui.card;

import api.ApiClient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.databinding.FormBinding;
import app.prefs.SettingsStore;
import app.storage.TextoDao;

import kotlin.Unit;

import com.daldatec.transporte.CustomViews.MyCheckBox;
import com.daldatec.transporte.CustomViews.MyEditText;
import com.daldatec.transporte.R;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CardDialogs {
    /**
     * Sole instance, since the constructor is private. The static entry points call instance
     * methods through it.
     */
    public static final CardDialogs INSTANCE = new CardDialogs();

    private CardDialogs() {
    }

    /**
     * Static bridge that lets CreateCardCallback reach showErrorMessage on a given instance. It
     * only delegates.
     */
    public static final void showErrorDialog(
            CardDialogs dialogs,
            Context context,
            ActionType actionType,
            String customMessage
    ) {
        dialogs.showErrorMessage(context, actionType, customMessage);
    }

    private final void saveCard(
            final Context context,
            final ActionType actionType,
            final String numSerie,
            final boolean cicloparc,
            final String alias,
            final Function2 callback
    ) {
        // Not cancelable, so the user waits for the reply. The dialog is passed to
        // CreateCardCallback, which dismisses it on every response.
        final ProgressDialog dialog = new ProgressDialog(context);
        String message = TextoDao.findOrDefault(
                context,
                context.getString(R.string.tarjetaGuardando)
        ).getTexto();

        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();

        String userToken = SettingsStore.getUserTokenOrDefault(context);
        // Sends the token, serial, alias and cicloparc flag in that order. Creation and edits use
        // this same request; actionType only selects the error texts later.
        ApiClient.createUserPostApi(context)
                .insertarModificarTarjetaTransporte(
                        userToken, numSerie, alias, cicloparc
                )
                .enqueue(
                        new CreateCardCallback(
                                dialog,
                                context,
                                actionType,
                                callback,
                                numSerie,
                                alias
                        )
                );
    }

    public static final AlertDialog showCreateDialog(
            Context context,
            Function2 callback
    ) {
        // Opens an empty form with no serial, no alias and the checkbox in its layout state.
        // callback may be null, because SaveCallback checks it before calling.
        Intrinsics.checkNotNullParameter(context, "context");
        return INSTANCE.buildCardDialog(
                context,
                ActionType.CREATE,
                null,
                null,
                false,
                callback
        );
    }

    private final AlertDialog buildCardDialog(
            final Context context,
            final ActionType actionType,
            final String numSerie,
            final String alias,
            final boolean cicloparc,
            final Function2 callback
    ) {
        String title;
        String message;
        String positiveButton;
        String negativeButton;

        // All texts come from TextoDao by resource id. The default branch cannot be reached with
        // the two enum values.
        switch (actionType) {
            case CREATE:
                title = TextoDao.findByResource(
                        context,
                        R.string.tarjetaCrear
                ).getTexto();
                message = TextoDao.findByResource(
                        context,
                        R.string.tarjetaCrearPregunta
                ).getTexto();
                positiveButton = TextoDao.findByResource(
                        context,
                        R.string.common_create
                ).getTexto();
                negativeButton = TextoDao.findByResource(
                        context,
                        R.string.common_cancel
                ).getTexto();
                break;
            case UPDATE:
                title = TextoDao.findByResource(
                        context,
                        R.string.tarjetaEditar
                ).getTexto();
                message = TextoDao.findByResource(
                        context,
                        R.string.tarjetaEditarPregunta
                ).getTexto();
                positiveButton = TextoDao.findByResource(context, R.string.common_edit).getTexto();
                negativeButton = TextoDao.findByResource(context, R.string.tarjetaEditarCancelar).getTexto();
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        // The form layout is generic: firstInput holds the serial, secondInput the alias and
        // checkBox the cicloparc flag.
        FormBinding binding = FormBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context))");
        MyEditText etNumSerie = binding.firstInput;
        Intrinsics.checkNotNullExpressionValue(etNumSerie, "binding.etNumSerie");
        MyEditText etAlias = binding.secondInput;
        Intrinsics.checkNotNullExpressionValue(etAlias, "binding.etAlias");
        MyCheckBox cicloParcCheckBox = binding.checkBox;
        Intrinsics.checkNotNullExpressionValue(cicloParcCheckBox, "binding.cicloparcCheckBox");
        String cicloParcText = TextoDao.findByResource(
                context,
                R.string.tarjetaCiclop
        ).getTexto();

        cicloParcCheckBox.setText(cicloParcText);

        View ivInfo = binding.image;
        Intrinsics.checkNotNullExpressionValue(ivInfo, "binding.ivInfoCicloparc");

        ivInfo.setOnClickListener(view -> showCicloparcInfo(context, view));
        etNumSerie.setText(numSerie);
        etAlias.setText(alias);

        // When editing, the serial is fixed, and only the alias and cicloparc can change.
        if (actionType == ActionType.UPDATE) {
            etNumSerie.setEnabled(false);
        }

        // This only ever checks the box. With false, the box keeps whatever state the layout gives
        // it.
        if (cicloparc) {
            cicloParcCheckBox.setChecked(true);
        }

        // The builder's listener for the positive button does nothing, because the real handler is
        // attached below after show().
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setView(binding.getRoot())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        positiveButton,
                        (dialog1, which) -> onPositiveClick(dialog1, which)
                )
                .setNegativeButton(
                        negativeButton,
                        (dialog1, which) -> onNegativeClick(dialog1, which)
                )
                .show();

        // Replacing the button's click listener after show() stops AlertDialog from closing on
        // tap. The form therefore stays open while saving or after a blank serial, and only
        // SaveCallback closes it.
        Button positiveButtonView = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButtonView.setOnClickListener(
                view -> onSaveClick(
                        etNumSerie,
                        etAlias,
                        actionType,
                        context,
                        cicloParcCheckBox,
                        callback,
                        dialog,
                        view
                )
        );

        Intrinsics.checkNotNullExpressionValue(dialog, "Builder(context)\n       …          }\n            }");
        return dialog;
    }

    private static final void showCicloparcInfo(Context context, View view) {
        // Runs when the info icon next to the checkbox is tapped.
        Intrinsics.checkNotNullParameter(context, "$context");
        INSTANCE.showInfoDialog(context);
    }

    private static final void onPositiveClick(DialogInterface dialog, int which) {

    }

    private static final void onNegativeClick(DialogInterface dialog, int which) {
        // Cancel closes the form without saving anything.
        dialog.dismiss();
    }

    private static final void onSaveClick(MyEditText etNumSerie, MyEditText etAlias, ActionType actionType, Context context, MyCheckBox cicloParcCheckBox, Function2 callback, AlertDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(etNumSerie, "$etNumSerie");
        Intrinsics.checkNotNullParameter(etAlias, "$etAlias");
        Intrinsics.checkNotNullParameter(actionType, "$actionType");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(cicloParcCheckBox, "$cicloParcCheckBox");
        // Each field is trimmed, and a blank result becomes null, so " A1 " yields "A1" and "   "
        // yields null.
        Editable text = etNumSerie.getText();
        String numSerie = null;
        if (text != null) {
            CharSequence charSequence = kotlin.text.StringsKt.trim(text.toString());
            numSerie = charSequence.toString();
            if (kotlin.text.StringsKt.isBlank(numSerie))
                numSerie = null;
        }
        Editable text2 = etAlias.getText();
        String alias = null;
        if (text2 != null) {
            CharSequence charSequence2 = kotlin.text.StringsKt.trim(text2.toString());
            alias = charSequence2.toString();
            if (kotlin.text.StringsKt.isBlank(alias))
                alias = null;
        }

        // Two-argument Kotlin function passed down as the save callback. invoke casts both
        // arguments to strings, forwards them to onSaved and returns Unit.
        final class SaveCallback extends Lambda implements Function2 {
            SaveCallback() {
                super(2);
            }

            /**
             * Runs only when the server reports success. It passes the serial and alias to the
             * caller's callback, if there is one, then closes the form.
             */
            public final void onSaved(String num, String savedAlias) {
                Intrinsics.checkNotNullParameter(num, "num");
                Function2 externalCallback = callback;
                if (externalCallback != null)
                    externalCallback.invoke(num, savedAlias);
                dialog.dismiss();
            }

            public Object invoke(Object p1, Object p2) {
                this.onSaved((String) p1, (String) p2);
                return Unit.INSTANCE;
            }
        }

        SaveCallback saveCallback = new SaveCallback();
        // A blank serial starts no request and shows no message, so the form just stays open. Both
        // actions pass the same values, and actionType is carried along only for the error texts.
        if (numSerie != null) {
            switch (actionType) {
                case CREATE:
                    INSTANCE.saveCard(
                            context,
                            actionType,
                            numSerie,
                            cicloParcCheckBox.isChecked(),
                            alias,
                            saveCallback
                    );
                    break;
                case UPDATE:
                    INSTANCE.saveCard(
                            context,
                            actionType,
                            numSerie,
                            cicloParcCheckBox.isChecked(),
                            alias,
                            saveCallback
                    );
                    break;
            }
        }
    }

    /**
     * Shows the two localized texts joined with no separator, with a single OK button.
     */
    private final void showInfoDialog(Context context) {

        String message1 = TextoDao.findByResource(
                context,
                R.string.tarjetaCicloparc
        ).getTexto();
        String message2 = TextoDao.findByResource(
                context,
                R.string.tarjetaCicloparc2
        ).getTexto();
        String okButton = TextoDao.findByResource(
                context,
                R.string.common_ok
        ).getTexto();

        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(message1 + message2)
                .setPositiveButton(okButton, (dialog, which) -> onInfoOkClick(dialog, which))
                .show();
    }

    private static final void onInfoOkClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final void showErrorMessage(
            Context context,
            ActionType actionType,
            String customMessage
    ) {
        int messageResId;
        switch ((actionType)) {
            case CREATE:
                messageResId = R.string.tarjetaErrorCrear;
                break;
            case UPDATE:
                messageResId = R.string.tarjetaErrorEditar;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        String okButton = TextoDao.findByResource(
                context,
                R.string.tarjetaErrorAceptar
        ).getTexto();

        // A non-null customMessage, such as text from the server, takes precedence over the
        // action's generic error string.
        String message = customMessage != null ?
                customMessage :
                TextoDao.findByResource(context, messageResId).getTexto();

        // A null listener on the positive button still closes the dialog when tapped.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okButton, null)
                .show();
    }

    public static final AlertDialog showUpdateDialog(
            Context context,
            String numSerie,
            String alias,
            boolean cicloparcEnabled,
            Function2 callback
    ) {
        // Opens the form prefilled for editing. numSerie must be non-null, alias may be null, and
        // cicloparcEnabled pre-checks the box.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(numSerie, "numSerie");
        return INSTANCE.buildCardDialog(
                context,
                ActionType.UPDATE,
                numSerie,
                alias,
                cicloparcEnabled,
                callback
        );
    }
}
