/*
 * Lists the transport cards saved for the logged-in user and lets the user search a card by serial
 * or open the NFC reader. The list is requested on each resume with the user's token, but only
 * when a stored email maps to a stored user; otherwise the empty state is shown. Swiping a row
 * removes it locally and shows a snackbar with undo; the server deletion is sent only when the
 * snackbar closes, and the deleteOnDismiss flag passes the undo choice from the action to the
 * dismissal callback. Search replies are handled by TarjetaResponseHandler, which reads
 * searchEditText from this activity.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte;

import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.storage.UserDao;
import app.util.AppUtils;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import swipe.ItemSwipeHelper;

import fonts.FontUtils;

import app.nfc.NfcFlow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporteNumero;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.LecturaRecargaNfcActivity;
import com.daldatec.transporte.app.ui.view.TipBorradoTarjeta;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.drawer.DrawerHelper;

public class TarjetasTransporteActivity extends ParentActivity {

    Toolbar toolbar;
    View searchBar;
    EditText searchEditText;
    MyTextView searchTipText;
    ImageView searchButton;
    MyTextView searchButtonText;
    TextView titleText;
    ImageView menuButton;
    View menuView;
    boolean drawerOpen = false;
    private RecyclerView recyclerView;
    private TipBorradoTarjeta tipBorrado;
    TarjetaTransporteAdapter adapter;
    LinearLayout emptyState;
    MyTextView emptyStateText;
    ImageView nfcImage;
    ViewGroup nfcLayout;
    private DrawerLayout drawerLayout;
    private LinearLayout navView;
    /**
     * Set to false by undo and back to true after each dismissal, so each snackbar starts from a
     * state that deletes.
     */
    private boolean deleteOnDismiss = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarjetas_transporte);
        bindViews();
        applyColors();
        setupToolbar();
        setupSearch();
        applyTypefaces();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new DrawerHelper(this, navView, drawerLayout, menuButton);
        // Each resume rebuilds the list from the server, so changes made on other screens show up
        // here.
        loadCards(null);
        checkNfcEnabled();
    }

    // Queries the NFC state; the result is not used
    private void checkNfcEnabled() {
        try {
            NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
            boolean nfcAvailable = nfcAdapter != null && nfcAdapter.isEnabled();
        } catch (Throwable ignored) {
        }
    }

    private void loadCards(String s) {
        // Without a saved email, or without a stored user for that email, no request is made and
        // the empty state is shown.
        if (SettingsStore.getUserEmail(this) == null || UserDao.findByEmail(this, SettingsStore.getUserEmail(this)) == null) {
            emptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            ApiClient.createUserGetApi(this).tarjetas(SettingsStore.getUserTokenOrDefault(this)).enqueue(new ApiCallback() {

                @Override
                public void onResponse(ResponseStatus it, Call call, Response response, Throwable t, String rawBody) {
                    switch (it) {
                        case OK:
                            // The body is cast to a list of card numbers, the type the tarjetas
                            // endpoint is expected to return.
                            ArrayList<TarjetaTransporteNumero> refreshed = (ArrayList<TarjetaTransporteNumero>) response.body();
                            LinearLayoutManager layoutManager = new LinearLayoutManager(TarjetasTransporteActivity.this,
                                    LinearLayoutManager.VERTICAL, false);
                            // The adapter reports its current list through this callback, which
                            // keeps the deletion tip in step with whether any cards remain.
                            adapter = new TarjetaTransporteAdapter(TarjetasTransporteActivity.this, refreshed, cards -> {
                                updateEmptyState(cards);
                            });
                            // A click on the list runs loadCards again with the same argument s,
                            // so the whole adapter is rebuilt.
                            adapter.setClickListener(() -> reloadCards(s));
                            // A new touch helper is created and attached on every successful load,
                            // together with the new adapter.
                            ItemTouchHelper itemSwipeHelper = ItemSwipeHelper
                                    .create(TarjetasTransporteActivity.this, this::onSwipedItem, TarjetaTransporteAdapter.HeaderViewHolder.class);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            itemSwipeHelper.attachToRecyclerView(recyclerView);
                            emptyState.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            break;
                        case FAIL:
                            emptyState.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            break;
                    }
                }

                private void reloadCards(String result) {
                    loadCards(result);
                }

                private void onSwipedItem(RecyclerView.ViewHolder viewHolder, int direction) {
                    // The position is read before removal so that undo can put the card back in
                    // the same place.
                    int position = viewHolder.getAdapterPosition();
                    TarjetaTransporteNumero removed = adapter.removeCard(position);
                    showDeleteSnackbar(removed, position);
                }
            });
        }
    }

    private void updateEmptyState(List<TarjetaTransporteNumero> cards) {
        // cards must not be null; an empty list tells the tip view that there are no cards.
        boolean hasItems = !cards.isEmpty();
        tipBorrado.setHasTarjetas(hasItems);
    }

    private void deleteCard(TarjetaTransporteNumero card) {
        // The card is deleted on the server by its serial with the user's token; the local list
        // was already changed when the row was swiped.
        ApiClient.createUserPostApi(this).eliminarTarjetaTransporte(card.getNumSerie(), SettingsStore
                .getUserTokenOrDefault(this))
                .enqueue(new ApiCallback() {

                    @Override
                    public void onResponse(ResponseStatus status, Call call, Response response, Throwable t, String rawBody) {
                    }
                });

    }

    private void bindViews() {
        titleText = findViewById(R.id.txtTitleTarjetasTransporte);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (LinearLayout) findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(TextoDao.findOrDefault(this, getString(R.string.lbl_title_mis_tarjetas))
                .getTexto());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_tarjetas);
        tipBorrado = findViewById(R.id.empty_view_tarjetas_transporte);
        menuButton = (ImageView) findViewById(R.id.botonMenu);
        menuView = (View) findViewById(R.id.menu_mis_datos);
        searchBar = (View) findViewById(R.id.layout_search_bar);
        searchEditText = findViewById(R.id.edit_text_busqueda_tarjetas_transporte);
        AppUtils.setTranslatedHint(this, searchEditText, getString(R.string.hint_numSerie), null);
        searchTipText = findViewById(R.id.text_view_search_bar_activation_tip);
        searchButton = findViewById(R.id.image_view_search_tarjetas_transporte);
        searchButtonText = findViewById(R.id.text_view_button_search_tarjetas_transporte);
        emptyState = findViewById(R.id.empty_state_tarjetas);
        emptyStateText = findViewById(R.id.text_view_empty_state_tarjetas_transporte);
        nfcImage = findViewById(R.id.image_nfc_tarjetas);
        nfcLayout = findViewById(R.id.layout_nfc_cards);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        AppUtils.setActivityTitle(this, titleText.getTag());

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }
        });

        new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);

        menuButton.setOnClickListener(this::onMenuClick);
    }

    private void setupSearch() {
        searchButton.setOnClickListener(this::onSearchClick);
        // The NFC entry starts hidden; its click listener is set all the same.
        nfcLayout.setVisibility(View.GONE);
        nfcLayout.setOnClickListener(this::onNfcClick);
    }

    private void applyColors() {
        findViewById(R.id.toolbar).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        searchBar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        searchButtonText.setTextColor(SettingsStore.getPrimaryColor(this));
        Drawable bg = getResources().getDrawable(R.drawable.circulo_rojo);
        // SRC_ATOP paints the primary colour over the circle's opaque pixels only, so the drawable
        // keeps its shape.
        bg.setColorFilter(
                new PorterDuffColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_ATOP));
        nfcImage.setImageDrawable(bg);
    }

    private void applyTypefaces() {
        titleText.setTypeface(FontUtils.getTypeface(this));
        searchButtonText.setTypeface(FontUtils.getTypeface(this));
        searchTipText.setTypeface(FontUtils.getTypeface(this));
        emptyStateText.setTypeface(FontUtils.getTypeface(this));
    }

    private void onSearchClick(View it) {
        // Blank or whitespace-only input sends no request, while a non-blank query is sent exactly
        // as typed.
        if (searchEditText.getText().toString().trim().length() > 0) {
            ApiClient.createNormalGetApi(this)
                    .tarjeta(searchEditText.getText().toString())
                    .enqueue(new TarjetaResponseHandler(this));
        }
    }

    private void onNfcClick(View it) {
        openNfcReader();
    }

    private void onMenuClick(View it) {
        if (!drawerOpen) {
            drawerLayout.openDrawer(navView);
        } else {
            drawerLayout.closeDrawer(navView);
        }
    }

    private void onUndoDelete(TarjetaTransporteNumero card, int position, View v) {
        // Stops the pending dismissal from deleting the card on the server.
        deleteOnDismiss = false;
        // The card goes back at the position it was swiped from.
        adapter.addCard(card, position);
        // Makes the undo button unclickable, so a second tap cannot insert the card twice.
        v.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        if (drawerOpen) {
            drawerLayout.closeDrawer(navView);
        } else {
            super.onBackPressed();
        }
    }

    private void openNfcReader() {
        // Adds one to the stored counter before each launch of the NFC reader.
        SettingsStore.setFirebaseCounter(this, SettingsStore.getFirebaseCounter(this) + 1);
        Intent intent = new Intent(this, LecturaRecargaNfcActivity.class);
        // The flow extra tells the reader screen that the card is to be read.
        intent.putExtra("nfc_flow", NfcFlow.LECTURA_TARJETA);
        startActivity(intent);
    }

    private void showDeleteSnackbar(final TarjetaTransporteNumero card, int position) {
        final Snackbar snackbar = Snackbar.make(recyclerView,
                TextoDao.findByResource(this, R.string.lbl_snackbar_card_deleted).getTexto(),
                Snackbar.LENGTH_LONG)
                .setAction(TextoDao.findByResource(this, R.string.lbl_snackbar_undo).getTexto(),
                        v -> onUndoDelete(card, position, v))
                .addCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // On undo the snackbar is dismissed as well, and by then onUndoDelete has
                        // already cleared the flag.
                        super.onDismissed(snackbar, event);
                        // The card is removed on the server only when the undo action was not used
                        if (deleteOnDismiss) {
                            deleteCard(card);
                        }
                        // Resetting the flag lets the next swipe delete unless its own undo is
                        // used.
                        deleteOnDismiss = true;
                    }
                });
        snackbar.show();
    }
}
