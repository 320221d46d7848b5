/*
 * Shows a confirmation summary for a transport-card top-up and then starts the payment, reading
 * everything from Intent extras. With recarga_nfc, the data come from a TarjetaTransporteNfc and
 * its selected title, and payment continues in LecturaRecargaNfcActivity. Otherwise, the data come
 * from a TarjetaTransporte, and payment goes through RegistroTarjetaWebActivity, whose result
 * comes back to handleRecargaResult. initState fills the fields that setupToolbar uses to compute
 * cantidadCobrar and fill the views found in findViews, and setupDrawer wires the back and confirm
 * clicks. A saved credit card requires the account password first; each step is logged to Firebase
 * under the card UID.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc;

import app.util.AppUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Unit;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.BaseDrawerActivity;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TituloTarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporteTipo;
import com.daldatec.transporte.app.ui.module.tarjeta_credito.RegistroTarjetaWebActivity;
import com.google.firebase.database.FirebaseDatabase;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import app.nfc.NfcFlow;

import fonts.FontUtils;

public class ConfirmacionPagoNfcActivity extends BaseDrawerActivity {

    private boolean recargaNfc;
    private TarjetaTransporteNfc tarjetaNfc;
    private TarjetaTransporte tarjeta;
    /**
     * Divided by 100 wherever it is shown in euros, so 2000 is displayed as 20.00 €.
     */
    private double cantidadRecargar = 0;
    /**
     * Null when the extra was missing or 0; a null value sends the confirm click straight to web
     * registration with no password prompt.
     */
    private Long numSerieCreditCard;
    private String numTarjetaCredito;
    private TextView nameText, serialText, titleText, validityText, validityValue, zonaText, balanceText,
            balanceLabel, typeLabel, validityLabel, totalText, priceLabel, priceText, amountLabel, amountText,
            backButton, fareLabel, creditCardLabel, creditCardText, quantityLabel;
    private ViewGroup confirmContainer;
    /**
     * Assigned only in the NFC branch of setupToolbar; launchLecturaRecarga, which reads it, runs
     * only when recargaNfc is true.
     */
    TituloTarjetaTransporteNfc selectedTitle;
    /**
     * Charge derived by calcularCantidad in setupToolbar. For per-trip cards getImporteCobro uses
     * it; otherwise getNumeroViajes returns it.
     */
    private int cantidadCobrar;
    /**
     * Assigned by registrarLauncher from setupToolbar; both web-registration paths launch through
     * it.
     */
    private ActivityResultLauncher resultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views, extras, computed amounts and listeners are handled
        // in findViews, initState, setupToolbar and setupDrawer.
        setContentView(R.layout.nfc_confirmacion_pago);
    }

    private void toggleDrawer(View view) {
        // Used as the back button's click handler; it calls onBackPressed rather than opening a
        // drawer.
        onBackPressed();
    }

    /**
     * Three formulas. With recargaNfc, 1000 and 0.5 give 500.0. For trips, 500 and 50 give
     * (int)(500 * 0.5) = 250. Otherwise, 2000 and 50 give round(2000 / 0.5) = 4000.
     */
    private double calcularCantidad(boolean recargaNfc, boolean isViaje, int cantidad1, float modCredit) {
        if (recargaNfc) {
            return cantidad1 * (modCredit);
        } else if (isViaje) {
            return (int) (cantidad1 * (modCredit / 100.0));
        } else {
            return Math.round(cantidad1 / (modCredit / 100.0));
        }
    }

    private void launchLecturaRecarga() {
        Intent intent = new Intent(this, LecturaRecargaNfcActivity.class);
        intent.putExtra("titulo_seleccionado", this.selectedTitle);
        intent.putExtra("num_serie_tarjeta_credito", numSerieCreditCard);
        intent.putExtra("nfc_flow", NfcFlow.LECTURA_TARJETA);
        intent.putExtra("tarjeta_transporte_nfc", tarjetaNfc);
        intent.putExtra("cantidad_a_recargar", cantidadRecargar);
        // Per-trip titles send their price modifier converted to cents, so 2.5 becomes 250; other
        // titles send cantidadCobrar as computed in setupToolbar.
        intent.putExtra("cantidad_a_cobrar", selectedTitle.isPorViajes() ? (int) (selectedTitle.getPriceModifier() * 100) : cantidadCobrar);
        intent.putExtra("recarga", true);
        // The log path is nfc, then the decimal form of the static cardUid, then the log tag, so
        // entries from one card group together.
        FirebaseDatabase.getInstance().getReference().child("nfc")
                .child(LecturaRecargaNfcActivity.hexToDecimalString(LecturaRecargaNfcActivity.cardUid))
                .child(AppUtils.getLogTag()).setValue("Selecciona confirmacion y vamos a realizare las comunicaciones");
        startActivity(intent);
        // Finishing removes this screen, so leaving the NFC flow does not return to the
        // confirmation.
        finish();
    }

    private int getNumeroViajes() {
        // Per-trip cards always report 1; other cards report cantidadCobrar as the trip count.
        return tarjeta.isPorViajes() ? 1 : cantidadCobrar;
    }

    private int getImporteCobro() {
        // Per-trip cards charge cantidadCobrar; other cards charge cantidadRecargar truncated to
        // int.
        return tarjeta.isPorViajes() ? cantidadCobrar : (int) cantidadRecargar;
    }

    private String getNumSerieLimpio() {
        // Removes every "XX" occurrence, so "1234XX" becomes "1234"; setupToolbar strips the
        // displayed serial the same way.
        return tarjeta.getNumSerie().replace("XX", "");
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onPasswordConfirm(EditText editText, DialogInterface dialogInterface, int i) {
        String input = editText.getText().toString().trim();
        // The trimmed input must equal the stored password exactly; leading or trailing spaces
        // typed by the user are ignored.
        if (input.equals(SettingsStore.getUserPassword(this))) {
            // Payment starts before the log write; finish inside launchLecturaRecarga does not end
            // this method, so the log is still written.
            procesarPago();
            FirebaseDatabase.getInstance().getReference().child("nfc")
                    .child(LecturaRecargaNfcActivity.hexToDecimalString(LecturaRecargaNfcActivity.cardUid))
                    .child(AppUtils.getLogTag())
                    .setValue("Click en aceptar del diálogo ");

        } else {
            dialogInterface.dismiss();

            // The error dialog cannot be cancelled, and its only button just dismisses it, leaving
            // the user on this screen to tap confirm again.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(TextoDao.findByResource(this, R.string.registro_perfil_contrasena_incorrecta_dialog_titulo).getTexto())
                    .setPositiveButton(TextoDao.findByResource(this, R.string.registro_alert_boton_aceptar).getTexto(), (dialog, id) -> {
                        ConfirmacionPagoNfcActivity.dismissDialog(dialog, id);
                    })
                    .show();
        }
    }

    private static void onCancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Maps the web flow's result: Success and Fail open LecturaRecargaNfcActivity with RECARGA_OK
     * or RECARGA_FAIL, and Canceled opens nothing. Returns Unit.INSTANCE for the Kotlin callback.
     */
    private Unit handleRecargaResult(RegistroTarjetaWebActivity.ResultCode resultCode) {
        boolean isCanceled = false;
        boolean isSuccess = false;
        String errorMessage = null;

        switch (resultCode) {
            case Success:
                isSuccess = true;
                break;

            case Canceled:
                isCanceled = true;
                break;

            case Fail:
                errorMessage = TextoDao.findByResource(this, R.string.nfc_error_gestionando_tarjeta_de_credito)
                        .getTexto();
                break;
        }

        if (!isCanceled) {
            Intent intent = new Intent(this, LecturaRecargaNfcActivity.class);
            intent.putExtra("nfc_flow", isSuccess ? NfcFlow.RECARGA_OK : NfcFlow.RECARGA_FAIL);
            if (errorMessage != null) {
                // The extra key is spelled texto_erorr, so the reading side must use that exact
                // spelling.
                intent.putExtra("texto_erorr", errorMessage);
            }
            intent.putExtra("volver_confirmacion", true);
            startActivity(intent);
        }

        // Only success closes this screen; after a failure it stays beneath the result screen, and
        // after a cancel the user simply remains here.
        if (isSuccess) {
            finish();
        }
        return Unit.INSTANCE;
    }

    private void onConfirmClicked(View view) {
        mostrarDialogoConfirmacion();
    }

    private void procesarPago() {
        if (recargaNfc) {
            // Only this branch leaves selectedTitle in use, since it is assigned only when
            // recargaNfc is true.
            launchLecturaRecarga();
        } else {
            abrirRegistroWeb();
        }
    }

    private void abrirRegistroWeb() {
        // The saved card serial, the cleaned transport serial, the amount and the trip count go
        // into the recharge intent; the result arrives in handleRecargaResult.
        Intent intent = RegistroTarjetaWebActivity.createRechargeIntent(this, numSerieCreditCard,
                getNumSerieLimpio(), getImporteCobro(), getNumeroViajes());
        resultLauncher.launch(intent);
    }

    private void abrirRegistroWebSinTarjeta() {
        Intent intent = RegistroTarjetaWebActivity.createRegisterIntent(this, getNumSerieLimpio(), getImporteCobro(),
                getNumeroViajes());
        resultLauncher.launch(intent);
    }

    private void mostrarDialogoConfirmacion() {
        // Without a saved credit card no password is asked, because the user must register a card
        // through the web flow anyway.
        if (numSerieCreditCard == null) {
            abrirRegistroWebSinTarjeta();
        } else {
            FirebaseDatabase.getInstance().getReference().child("nfc")
                    .child(LecturaRecargaNfcActivity.hexToDecimalString(LecturaRecargaNfcActivity.cardUid))
                    .child(AppUtils.getLogTag())
                    .setValue("Diálogo de confirmación ");

            EditText editText = new EditText(this);
            editText.setTypeface(FontUtils.getTypeface(this));
            // The password variation masks the typed characters.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // With weights 0.5, 5.5 and 0.5 in the row, the field takes 5.5/6.5, about 85% of the
            // width, and each 2-pixel-high spacer about 7.7%.
            editText.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    5.5f
            ));

            editText.setHint(TextoDao.findByResource(this, R.string.registro_activity_hint_contrasena).getTexto());

            // 1. Creamos el contenedor principal vertical
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);

            // 2. Creamos la fila horizontal
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);

            View space1 = new View(this);

            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                    0,                                         // ancho = 0
                    2,                    // alto fijo
                    0.5f
            );
            space1.setLayoutParams(spaceParams);


            View space2 = new View(this);

            LinearLayout.LayoutParams spaceParams2 = new LinearLayout.LayoutParams(
                    0,                                         // ancho = 0
                    2,                    // alto fijo
                    0.5f
            );
            space2.setLayoutParams(spaceParams2);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(TextoDao.findByResource(this, R.string.registro_compartir_contrasena_alertdialog_mensaje).getTexto());
            // The EditText is captured so onPasswordConfirm can read what was typed when Accept is
            // pressed.
            builder.setPositiveButton(TextoDao.findByResource(this, R.string.registro_alert_boton_aceptar).getTexto(), (d1, d2) -> onPasswordConfirm(editText, d1, d2));
            builder.setNegativeButton(TextoDao.findByResource(this, R.string.alertdialog_boton_cancelar).getTexto(), (d1, d2) -> onCancelDialog(d1, d2));
            builder.setCancelable(true);
            row.addView(space1);
            row.addView(editText);
            row.addView(space2);
            container.addView(row);
            LinearLayout.LayoutParams spaceParams3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, // ancho completo
                    (int) AppUtils.dpToPx(20, this)  // alto fijo
            );
            spaceParams3.leftMargin = (int) AppUtils.dpToPx(20, this);


            // Only the container holding the spacer, field, spacer row becomes the dialog's custom
            // view.
            builder.setView(container);
            builder.create().show();
        }
    }

    private void registrarLauncher() {
        // The callback value arrives untyped and is cast to ResultCode before handling.
        resultLauncher = RegistroTarjetaWebActivity.registerForResult(this, given0 -> handleRecargaResult((RegistroTarjetaWebActivity.ResultCode) given0));
    }

    @Override
    public void findViews() {
        super.findViews();

        zonaText = findViewById(R.id.zonaText);
        fareLabel = findViewById(R.id.fareLabel);
        amountLabel = findViewById(R.id.amountLabel);
        totalText = findViewById(R.id.totalText);
        nameText = findViewById(R.id.nameText);
        serialText = findViewById(R.id.serialText);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.titleText);
        balanceText = findViewById(R.id.balanceText);
        balanceLabel = findViewById(R.id.balanceLabel);
        quantityLabel = findViewById(R.id.quantityLabel);
        amountText = findViewById(R.id.amountText);
        validityLabel = findViewById(R.id.validityLabel);
        validityText = findViewById(R.id.validityText);
        typeLabel = findViewById(R.id.typeLabel);
        validityValue = findViewById(R.id.validityValue);
        priceLabel = findViewById(R.id.priceLabel);
        priceText = findViewById(R.id.priceText);
        confirmContainer = findViewById(R.id.confirmContainer);
        creditCardLabel = findViewById(R.id.creditCardLabel);
        creditCardText = findViewById(R.id.creditCardText);

    }

    @Override
    public void initState() {
        super.initState();

        Intent intent = getIntent();
        // Missing extras fall back to false, null and 0, so a launch without recarga_nfc takes the
        // web-payment path.
        this.recargaNfc = getIntent().getBooleanExtra("recarga_nfc", false);
        this.tarjeta = (TarjetaTransporte) getIntent().getSerializableExtra("tarjeta_transporte");
        this.tarjetaNfc = (TarjetaTransporteNfc) getIntent().getSerializableExtra("tarjeta_transporte_nfc");
        this.cantidadRecargar = intent.getDoubleExtra("cantidad_a_recargar", 0);
        long raw = getIntent().getLongExtra("num_serie_tarjeta_credito", 0L);
        // 0 works as the "no saved card" marker; any other serial is boxed into the Long.
        this.numSerieCreditCard = (raw == 0L) ? null : raw;

        // When absent, setupToolbar hides both credit-card views.
        this.numTarjetaCredito = getIntent().getStringExtra("num_tarjeta_credito");

    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // The launcher is registered here, before any confirm click can launch through it.
        registrarLauncher();
        boolean esPorViajes;

        if (recargaNfc) {
            esPorViajes = this.tarjetaNfc.getTituloSeleccionado().isPorViajes();
        }else{
            esPorViajes = this.tarjeta.isPorViajes();
        }


        if (recargaNfc) {
            this.selectedTitle = this.tarjetaNfc.getTituloSeleccionado();
            // The recharge amount and the result are both truncated to int; with 1000 to recharge
            // and a quantityInv of 0.5, the charge is 500.
            cantidadCobrar = (int) calcularCantidad(recargaNfc, false, (int) cantidadRecargar, (float) this.tarjetaNfc.getTituloSeleccionado().getQuantityInv());

            // Temporal titles show validity and price only, so every amount, balance and total
            // view is hidden.
            if (selectedTitle.isTemporal()) {
                amountLabel.setVisibility(View.GONE);
                totalText.setVisibility(View.GONE);
                balanceText.setVisibility(View.GONE);
                balanceLabel.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                quantityLabel.setVisibility(View.GONE);
                validityText.setText(
                        (selectedTitle.getAmpliation() == 1
                                ? TextoDao.findByResource(this, R.string.nfc_ampliado)
                                : TextoDao.findByResource(this, R.string.nfc_sin_ampliacion)).getTexto()
                );

                priceText.setText(this.selectedTitle.getPriceModifier() + " €");

                StringBuilder vFinal = new StringBuilder();

                // An empty date or the literal text "null" is skipped, leaving only the extension
                // part.
                if (selectedTitle.getExhaustedDate() != null &&
                        selectedTitle.getExhaustedDate().length() > 0 &&
                        !selectedTitle.getExhaustedDate().equals("null")) {

                    vFinal.append(selectedTitle.getExhaustedDate());
                }

                // The extension is appended as " +" followed by the quantity and then the unit
                // text, for example " +30" with the units directly after it.
                vFinal.append(" +").append(selectedTitle.getAmpliationQuantity())
                        .append(selectedTitle.getAmpliationUnits());

                validityValue.setText(vFinal.toString());

            } else {
                validityValue.setVisibility(View.GONE);
                typeLabel.setVisibility(View.GONE);
                validityText.setVisibility(View.GONE);
                validityLabel.setVisibility(View.GONE);
                // Balances are stored as cents for money titles, so 1250 shows as "12.50 €";
                // per-trip titles show the count followed by the trips label. String.format uses
                // the default locale's decimal separator.
                balanceText.setText((!esPorViajes
                        ? String.format("%.2f", (float) selectedTitle.getBalance() / 100f) + " €"
                        : "" + selectedTitle.getBalance() + " " + TextoDao.findByResource(this, R.string.nfc_viajes).getTexto())
                );

                amountText.setText((esPorViajes
                        ? "" + (int) selectedTitle.getQuantity() + " " + TextoDao.findByResource(this, R.string.nfc_viajes).getTexto()
                        : String.format("%.2f", (float) cantidadRecargar / 100) + " €")
                );

                priceText.setText((esPorViajes
                        ? selectedTitle.getPriceModifier() + ""
                        : String.format("%.2f", (float) cantidadCobrar / 100))
                        + " €");

                // The total is balance plus recharge: 1250 and 1000 cents give "22.50 €", while 3
                // trips plus 10 bought give 13 followed by the trips label.
                totalText.setText((!esPorViajes
                        ? (String.format("%.2f", (float) ((float) selectedTitle.getBalance() / 100f + (float) cantidadRecargar / 100)) + " €")
                        : String.valueOf(selectedTitle.getBalance() + (int) selectedTitle.getQuantity()) + " " + TextoDao.findByResource(this, R.string.nfc_viajes).getTexto())
                );
            }
            nameText.setText(selectedTitle.getName());
            serialText.setText(this.tarjetaNfc.getNumSerie().replace("XX", ""));
            titleText.setText(selectedTitle.getName());
            zonaText.setText(selectedTitle.getZona());
        } else {
            // Per-trip cards compute the charge from their importe; money cards compute it from
            // the recharge amount.
            int cantidad = esPorViajes ? tarjeta.getImporte() : (int) cantidadRecargar;
            cantidadCobrar = (int) calcularCantidad(recargaNfc, esPorViajes, cantidad, this.tarjeta.getModCredit());
            if (tarjeta.getTipo() == TarjetaTransporteTipo.TEMPORAL) {

                totalText.setVisibility(View.GONE);
                amountLabel.setVisibility(View.GONE);
                balanceText.setVisibility(View.GONE);
                balanceLabel.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                quantityLabel.setVisibility(View.GONE);
                validityText.setText((tarjeta.ampliado() ? TextoDao.findByResource(this, R.string.nfc_ampliado) : TextoDao.findByResource(this, R.string.nfc_sin_ampliacion)).getTexto());
                priceText.setText(String.format("%.2f", (cantidadCobrar / 100.0d)) + " €");
                validityValue.setText(tarjeta.getNuevaValidez());
            } else {
                validityValue.setVisibility(View.GONE);
                typeLabel.setVisibility(View.GONE);
                validityText.setVisibility(View.GONE);
                validityLabel.setVisibility(View.GONE);
                // Money balances are cents divided by 100; this branch puts no space before the
                // euro sign.
                balanceText.setText(esPorViajes ? tarjeta.getSaldo() + " " + TextoDao.findByResource(this, R.string.nfc_viajes).getTexto() : String.format("%.2f", ((float) tarjeta.getSaldo() / 100.0f)) + "€");
                if (esPorViajes) {
                    amountText.setText((int) cantidadRecargar + " " + TextoDao.findByResource(this, R.string.nfc_viajes).getTexto());
                    priceText.setText(String.format("%.2f", (cantidadCobrar / 100.0d)) + " €");
                } else {
                    // For money cards, amountText shows cantidadCobrar and priceText shows
                    // cantidadRecargar. With 2000 and a modCredit of 50, the amount is 40.00 € and
                    // the price 20.00 €.
                    amountText.setText(String.format("%.2f", (cantidadCobrar / 100.0d)) + " €");
                    priceText.setText(String.format("%.2f", (cantidadRecargar / 100.0d)) + " €");
                }

                // The money total adds cantidadCobrar, so a saldo of 1000 plus 4000 shows "50.00
                // €"; the per-trip total adds the trips bought to the saldo.
                totalText.setText((!esPorViajes ? (String.format("%.2f", ((float) tarjeta.getSaldo() / 100.0f + (float) cantidadCobrar / 100)) + " €") : (String.valueOf(tarjeta.getSaldo() + (int) cantidadRecargar) + " " + TextoDao.findByResource(this, R.string.nfc_viajes).getTexto())));
            }

            nameText.setText(tarjeta.getTitulo());
            serialText.setText(tarjeta.getNumSerie().replace("XX", ""));
            titleText.setText(tarjeta.getTitulo());
            zonaText.setText(tarjeta.getZona());
        }
        creditCardText.setText(numTarjetaCredito);
        // Both credit-card views are shown only when num_tarjeta_credito was passed in.
        boolean tarjetaDisponible = numTarjetaCredito != null;
        creditCardLabel.setVisibility(tarjetaDisponible ? View.VISIBLE : View.GONE);
        creditCardText.setVisibility(tarjetaDisponible ? View.VISIBLE : View.GONE);

    }

    @Override
    public void setupDrawer() {
        super.setupDrawer();
        backButton.setOnClickListener(this::toggleDrawer);
        // Tapping anywhere in the confirm container starts the password or web-registration flow.
        confirmContainer.setOnClickListener(this::onConfirmClicked);
    }
}
