/*
 * Lists the user's saved credit cards and, unless the screen is only for viewing, turns a tap into
 * the payment confirmation of a top-up. onCreate reads the extras, binds views and builds
 * CreditCardAdapter with three callbacks: a chosen card, the new-card row and the empty state.
 * onResume reloads the cards every time the screen comes back, so the list is current after
 * returning from another screen. The top-up extras read once at creation go on unchanged to
 * ConfirmacionPagoNfcActivity. A drawer listener keeps drawerOpen up to date, and both the menu
 * button and the back key read it.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_credito;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.TarjetaCredito;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.ConfirmacionPagoNfcActivity;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;
import app.drawer.DrawerHelper;
import app.prefs.SettingsStore;
import app.util.AppUtils;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's saved credit cards (POST tarjetas/obtener). With "solo_ver" the list is only shown;
 * otherwise it is the payment step of a top-up: a card, or the trailing "new card" row, opens
 * ConfirmacionPagoNfcActivity with the top-up extras this screen received.
 */
public class TarjetasCreditoActivity extends ParentActivity {

    /**
     * Set from "solo_ver" and handed to the adapter when it is built.
     */
    private boolean soloVer;
    private boolean recargaNfc;
    private TarjetaTransporte tarjeta;
    private TarjetaTransporteNfc tarjetaNfc;
    /**
     * Amount from "cantidad_a_recargar"; 0 when the extra is missing, and passed on as it is.
     */
    private double cantidadARecargar;

    private Toolbar toolbar;
    private MyTextView titleText;
    private ImageView menuButton;
    private DrawerLayout drawerLayout;
    private LinearLayout navView;
    private RecyclerView recyclerView;
    private MyTextView emptyText;
    private CreditCardAdapter adapter;
    /**
     * Set by the drawer listener rather than asked from the layout; starts as false.
     */
    private boolean drawerOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarjetas_credito);
        readIntentExtras();
        bindViews();
        setupToolbar();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new DrawerHelper(this, navView, drawerLayout, menuButton);
        // Cards load on every resume, not only at creation.
        loadCards();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras become false, null or 0 and are passed on the same way.
        soloVer = intent.getBooleanExtra("solo_ver", false);
        recargaNfc = intent.getBooleanExtra("recarga_nfc", false);
        tarjeta = (TarjetaTransporte) intent.getSerializableExtra("tarjeta_transporte");
        tarjetaNfc = (TarjetaTransporteNfc) intent.getSerializableExtra("tarjeta_transporte_nfc");
        cantidadARecargar = intent.getDoubleExtra("cantidad_a_recargar", 0);
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txtTitleTarjetasCredito);
        menuButton = findViewById(R.id.botonMenu);
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        recyclerView = findViewById(R.id.rv_tarjetas_credito);
        emptyText = findViewById(R.id.text_view_empty_tarjetas_credito);
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        setSupportActionBar(toolbar);
        AppUtils.setActivityTitle(this, titleText.getTag());

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }
        });
        menuButton.setOnClickListener(this::onMenuClick);
    }

    private void setupList() {
        // The Kotlin callbacks must return Unit; a tapped card passes that card, and the new-card
        // row passes null.
        adapter = new CreditCardAdapter(soloVer, card -> {
            openConfirmacion(card);
            return Unit.INSTANCE;
        }, () -> {
            openConfirmacion(null);
            return Unit.INSTANCE;
        }, this::updateEmptyState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void loadCards() {
        ApiClient.createUserGetApi(this).tarjetasCredito(SettingsStore.getUserTokenOrDefault(this))
                .enqueue(new ApiCallback() {
                    @Override
                    public void onResponse(ResponseStatus status, Call call, Response response, Throwable t, String rawBody) {
                        // Any failure, a status other than OK or an empty body, gives an empty
                        // list, so the adapter always gets a list and never null.
                        List<TarjetaCredito> cards = new ArrayList<>();
                        if (status == ResponseStatus.OK && response.body() != null) {
                            cards = (List<TarjetaCredito>) response.body();
                        }
                        adapter.setCards(cards);
                    }
                });
    }

    private void updateEmptyState(List cards) {
        // The empty text shows only when the list has no cards.
        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null card pays with a new card: ConfirmacionPagoNfcActivity then registers it with the
     * payment.
     */
    private void openConfirmacion(TarjetaCredito card) {
        Intent intent = new Intent(this, ConfirmacionPagoNfcActivity.class);
        // The top-up extras go out under the same keys they came in with.
        intent.putExtra("recarga_nfc", recargaNfc);
        intent.putExtra("tarjeta_transporte", tarjeta);
        intent.putExtra("tarjeta_transporte_nfc", tarjetaNfc);
        intent.putExtra("cantidad_a_recargar", cantidadARecargar);
        if (card != null) {
            intent.putExtra("num_serie_tarjeta_credito", card.getId());
            intent.putExtra("num_tarjeta_credito", card.getNumero());
        }
        startActivity(intent);
    }

    private void onMenuClick(View view) {
        // Relies on drawerOpen, which only changes once the drawer has fully opened or closed.
        if (!drawerOpen) {
            drawerLayout.openDrawer(navView);
        } else {
            drawerLayout.closeDrawer(navView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is closed.
        if (drawerOpen) {
            drawerLayout.closeDrawer(navView);
        } else {
            super.onBackPressed();
        }
    }
}
