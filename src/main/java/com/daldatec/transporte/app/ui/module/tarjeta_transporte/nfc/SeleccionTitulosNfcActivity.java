/*
 * Lists the titles held on the NFC transport card received as tarjeta_transporte_nfc, under the
 * card's serial number. The base class hooks read the card, bind the views, set the serial text
 * and wire the back link. runInitSteps then fills the RecyclerView with an NfcTitleAdapter built
 * from the card and this activity.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc;

import app.adapters.NfcTitleAdapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.base.BaseDrawerActivity;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TarjetaTransporteNfc;
import com.daldatec.transporte.R;

import androidx.core.content.ContextCompat;

public class SeleccionTitulosNfcActivity extends BaseDrawerActivity {
    private TextView tituloText, numSerieText, backLinkText;
    private RecyclerView titulosRecycler;
    private TarjetaTransporteNfc tarjetaNfc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_plus_seleccion_titulos_nfc_activity);
    }

    @Override
    public void findViews() {
        super.findViews();
        tituloText = findViewById(R.id.tituloText);
        numSerieText = findViewById(R.id.trnsporteNumSerieText);
        backLinkText = findViewById(R.id.textoatras);
        titulosRecycler = findViewById(R.id.titulosRecycler);
    }

    @Override
    public void initState() {
        super.initState();
        tarjetaNfc = (TarjetaTransporteNfc) getIntent().getSerializableExtra("tarjeta_transporte_nfc");
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // replace removes every XX, so a serial 12XX34 is shown as 1234. A missing card extra
        // makes this line throw.
        numSerieText.setText(tarjetaNfc.getNumSerie().replace("XX", ""));
    }

    @Override
    public void setupDrawer() {
        super.setupDrawer();
        backLinkText.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void runInitSteps() {
        super.runInitSteps();
        setupRecycler();
    }

    private void setupRecycler() {
        // The adapter receives this activity as well as the card; rows are laid out vertically
        // with the divisor_lista drawable between them.
        NfcTitleAdapter adapter = new NfcTitleAdapter(tarjetaNfc, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divisor_lista);
        divider.setDrawable(dividerDrawable);
        titulosRecycler.addItemDecoration(divider);
        titulosRecycler.setLayoutManager(layoutManager);
        titulosRecycler.setAdapter(adapter);
    }
}
