/*
 * Fills a card summary (name, number, balance, zone, type, expiry) from whichever source the
 * intent carries. A server response that contains a card wins; otherwise the NFC read is used.
 * showCard formats a TarjetaTransporte, while showNfcCard formats the NFC card and its selected
 * title, taking the title from the earlier read when the current one has none. The "volver" flag
 * decides whether the back link closes the screen or restarts the app at the main screen.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TituloTarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.daldatec.transporte.R;

import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.util.AppUtils;
import model.TarjetaResponse;

/**
 * Shows one transport card without an account: the card found by serial ("tarjeta", a
 * TarjetaResponse) or the card read over NFC ("tarjeta_nfc", with the card read before the top-up
 * in "tarjeta_nfc_anterios"). With "volver" the back link returns to the caller, otherwise it opens
 * the main screen.
 */
public class DatosInvitadoTarjetaTransporteActivity extends ParentActivity {

    private Toolbar toolbar;
    private MyTextView titleText;
    private TextView nameText, numberText, balanceText, zoneText, typeText, expiryText;
    private MyTextView backText;
    private boolean volver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_invitado_tarjeta_transporte);
        bindViews();
        toolbar.setTitle("");
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        setSupportActionBar(toolbar);
        AppUtils.setActivityTitle(this, titleText.getTag());
        backText.setOnClickListener(this::onBackClick);

        Intent intent = getIntent();
        volver = intent.getBooleanExtra("volver", false);
        TarjetaResponse response = (TarjetaResponse) intent.getSerializableExtra("tarjeta");
        // A response with no card falls through to the NFC extras; if those are missing too, the
        // layout's own texts stay.
        if (response != null && response.getTarjeta() != null) {
            showCard(response.getTarjeta());
        } else {
            showNfcCard((TarjetaTransporteNfc) intent.getSerializableExtra("tarjeta_nfc"),
                    (TarjetaTransporteNfc) intent.getSerializableExtra("tarjeta_nfc_anterios"));
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txtTitleDatosTarjeta);
        nameText = findViewById(R.id.texto_nombre_tarjeta);
        numberText = findViewById(R.id.texto_tarjeta);
        balanceText = findViewById(R.id.tarjetaTextoSaldo);
        zoneText = findViewById(R.id.tarjetaTextoZona);
        typeText = findViewById(R.id.tarjetaTextoTipo);
        expiryText = findViewById(R.id.tarjetaTextoCaducidad);
        backText = findViewById(R.id.textoatras);
    }

    private void showCard(TarjetaTransporte tarjeta) {
        nameText.setText(tarjeta.getTitulo());
        // A null serial shows as empty text.
        numberText.setText(tarjeta.getNumSerie() != null ? tarjeta.getNumSerie() : "");
        // Trip-based cards show the count followed by the trips text, e.g. 10 gives "10 " plus
        // that text; other cards divide the value by 100 and show two decimals, e.g. 1250 gives
        // "12.50 €" in the default locale.
        balanceText.setText(tarjeta.isPorViajes()
                ? tarjeta.getSaldo() + " " + TextoDao.findOrDefault(this, getString(R.string.jornadasTrips)).getTexto()
                : String.format("%.2f", tarjeta.getSaldo() / 100.0) + " €");
        zoneText.setText(tarjeta.getZona());
        // ampliado chooses between two category texts looked up by resource id.
        typeText.setText(tarjeta.ampliado()
                ? TextoDao.findByResource(this, R.string.category1318779257993a17ab6d6e06600bc097).getTexto()
                : TextoDao.findByResource(this, R.string.category1318778775452f148afc43fb853d6f9f).getTexto());
        expiryText.setText(tarjeta.getFechaCaducidad());
    }

    private void showNfcCard(TarjetaTransporteNfc tarjeta, TarjetaTransporteNfc anterior) {
        if (tarjeta == null) return;
        // Every "XX" in the serial is removed before display, e.g. "XX1234" becomes "1234".
        numberText.setText(tarjeta.getNumSerie().replace("XX", ""));
        typeText.setText(tarjeta.getTypeName());
        // La tarjeta anterior guarda el título elegido para la recarga
        TituloTarjetaTransporteNfc titulo = tarjeta.getTituloSeleccionado() != null || anterior == null
                ? tarjeta.getTituloSeleccionado() : anterior.getTituloSeleccionado();
        // Without a title only the number and type are filled.
        if (titulo == null) return;
        nameText.setText(titulo.getName());
        balanceText.setText(titulo.isPorViajes()
                ? titulo.getBalance() + " " + TextoDao.findByResource(this, R.string.nfc_viajes).getTexto()
                : String.format("%.2f", titulo.getBalance() / 100.0) + " €");
        zoneText.setText(titulo.getZona());
        expiryText.setText(titulo.getExhaustedDate());
    }

    private void onBackClick(View view) {
        if (volver) {
            finish();
        } else {
            Intent intent = new Intent(this, PrincipalActivity.class);
            // The flags clear the task, so the main screen starts fresh and back cannot return
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
