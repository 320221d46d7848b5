/*
 * Lets the user choose a top-up amount with a seek bar whose positions index a list of allowed
 * amounts, then passes the choice on to the credit-card screen. The recarga_nfc extra picks the
 * mode: for an NFC card the list is the selected title's preciosRecargaPosibles, otherwise it is
 * the transport card's importesPosiblesARecargar. cantidadARecargar is shared by the seek
 * listener, initDefaultAmount and the intent built in goToCreditCards.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc;

import app.util.AppUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldatec.transporte.Activitys.base.BaseDrawerActivity;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TituloTarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.ui.module.tarjeta_credito.TarjetasCreditoActivity;
import com.google.firebase.database.FirebaseDatabase;

import app.storage.TextoDao;

public class SeleccionImporteNfcActivity extends BaseDrawerActivity {
    private TarjetaTransporteNfc tarjetaNfc;
    private TarjetaTransporte tarjetaTransporte;
    private boolean recargaNfc;
    private TextView tituloText, numSerieText, backLinkText, importeText;
    private SeekBar importeSeekBar;
    private ViewGroup nextButton;
    private double cantidadARecargar;

    /**
     * Progress is an index into the mode's list, which is why setupToolbar sets max to size minus
     * one. Values are divided by 100 for display, so 250 shows as 2.50 €, with the decimal
     * separator from the default locale.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The list is chosen by recargaNfc here, while initDefaultAmount chooses it by whether
            // tarjetaTransporte is null.
            if (recargaNfc)
                cantidadARecargar = tarjetaNfc.getTituloSeleccionado().getPreciosRecargaPosibles().get(progress);
            else
                cantidadARecargar = tarjetaTransporte.getImportesPosiblesARecargar().get(progress);
            importeText.setText(String.format("%.2f", ((double) cantidadARecargar / 100)) + " \u20ac");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_plus_seleccion_importe_nfc_activity);
    }

    @Override
    public void initState() {
        super.initState();
        Intent intent = getIntent();
        recargaNfc = intent.getBooleanExtra("recarga_nfc", false);
        tarjetaTransporte = (TarjetaTransporte) intent.getSerializableExtra("tarjeta_transporte");
        tarjetaNfc = (TarjetaTransporteNfc) intent.getSerializableExtra("tarjeta_transporte_nfc");
    }

    @Override
    public void findViews() {
        super.findViews();
        tituloText = findViewById(R.id.tituloText);
        numSerieText = findViewById(R.id.trnsporteNumSerieText);
        backLinkText = findViewById(R.id.textoatras);
        importeText = findViewById(R.id.importeText);
        importeSeekBar = findViewById(R.id.importeSeekBar);
        nextButton = findViewById(R.id.containerInputRowResumen);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // tarjetaNfc and its selected title (NFC mode) or tarjetaTransporte (otherwise) are
        // dereferenced without checks, so the matching extra must be present.
        if (recargaNfc) {
            TituloTarjetaTransporteNfc tituloSeleccionado = tarjetaNfc.getTituloSeleccionado();
            tituloText.setText(tituloSeleccionado.getName());
            numSerieText.setText(tarjetaNfc.getNumSerie().replace("XX", ""));
            importeSeekBar.setMax(tituloSeleccionado.getPreciosRecargaPosibles().size() - 1);
            // The label starts at tuinMin; the amount sent onward is set separately by
            // initDefaultAmount.
            importeText.setText(String.format("%.2f", ((double) tituloSeleccionado.getTuinMin() / 100)) + " \u20ac");
        }else
        if(tarjetaTransporte.getIncremento()==0){
            new AlertDialog.Builder( this)
                    .setCancelable(false)
                    .setTitle(TextoDao.findOrDefault( this,getString(R.string.txt_nfcparohorario)).getTexto())
                    .setMessage( TextoDao.findOrDefault( this,getString(R.string.txt_compropoco)).getTexto())
                    .setPositiveButton(TextoDao.findOrDefault( this,getString(R.string.txt_boton_aceptar)).getTexto(), (dialog, which) -> onNoIncrementDialogOk(dialog,which))
                    .show();
        }else {
            tituloText.setText(tarjetaTransporte.getTitulo());
            numSerieText.setText(tarjetaTransporte.getNumSerie().replace("XX", ""));
            importeSeekBar.setMax(tarjetaTransporte.getImportesPosiblesARecargar().size() - 1);
            importeText.setText(String.format("%.2f", ((double) tarjetaTransporte.getImporteMinimoRecargable() / 100)) + " \u20ac");
        }
    }
    private void onNoIncrementDialogOk(DialogInterface dialog, int which){
        onBackPressed();
    }

    @Override
    public void setupDrawer() {
        super.setupDrawer();
        backLinkText.setOnClickListener(this::onBackClicked);
        importeSeekBar.setOnSeekBarChangeListener(seekListener);
        // post runs initDefaultAmount on a later pass of the UI thread's queue, after the current
        // setup has finished.
        importeSeekBar.post(this::initDefaultAmount);
        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View v) {
        goToCreditCards();
    }

    private void goToCreditCards() {
        Intent intent = new Intent(this, TarjetasCreditoActivity.class);
        intent.putExtra("recarga_nfc", recargaNfc);
        intent.putExtra("tarjeta_transporte", tarjetaTransporte);
        intent.putExtra("tarjeta_transporte_nfc", tarjetaNfc);
        intent.putExtra("cantidad_a_recargar", cantidadARecargar);
        FirebaseDatabase
                .getInstance()
                .getReference()
                .child("nfc")
                .child(LecturaRecargaNfcActivity.hexToDecimalString(LecturaRecargaNfcActivity.cardUid))
                .child(AppUtils.getLogTag())
                .setValue("Selecciona importe y vamos a tarjetas de crédito");
        // There is no finish here, so back from the card screen returns to this selection.
        startActivity(intent);
    }

    private void initDefaultAmount() {
        if (tarjetaTransporte != null) {
            // With an increment of 0 or an empty list, the amount stays at 0 until the bar moves.
            if (tarjetaTransporte.getIncremento() > 0) {
                if (tarjetaTransporte.getImportesPosiblesARecargar().size() > 0) {
                    cantidadARecargar = tarjetaTransporte.getImportesPosiblesARecargar().get(0);
                }
            }
        } else if (tarjetaNfc.getTituloSeleccionado().getPreciosRecargaPosibles().size() > 0) {
            cantidadARecargar = tarjetaNfc.getTituloSeleccionado().getPreciosRecargaPosibles().get(0);
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }
}
