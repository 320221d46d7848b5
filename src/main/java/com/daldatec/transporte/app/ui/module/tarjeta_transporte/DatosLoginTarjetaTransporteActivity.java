/*
 * Shows one transport card, identified by the serial number passed in the launching intent.
 * onResume fetches the card's data from the server and, once it arrives, fills the header texts
 * and builds two tabs whose pages receive the card. The active flag is shared between the
 * lifecycle and the response callback, so a reply that lands after the screen has gone is dropped.
 * The top-up button opens one of two screens, depending on whether the card is charged by trips. A
 * custom app bar listener cross-fades the expanded and collapsed titles as the header scrolls.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte;

import app.adapters.TarjetasTabsAdapter;
import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.util.AppUtils;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import model.TarjetaResponse;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.daldatec.transporte.app.ui.module.tarjeta_credito.TarjetasCreditoActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.SeleccionImporteNfcActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Response;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

public class DatosLoginTarjetaTransporteActivity extends ParentActivity {

    TextView cardNameText, cardNumberText, collapsedTitleText;
    Toolbar toolbar;
    MyAppBarLayout appBarLayout;
    ImageView menuButton;
    View menuView;
    TabLayout tabLayout;
    ViewPager viewPager;
    MyTextView titleText;
    MyTextView recargarText;
    boolean drawerOpen = false;
    private DrawerLayout drawerLayout;
    private LinearLayout navView;
    /**
     * Null until the first successful response, so anything that reads it must check for null
     * first, as the top-up click does.
     */
    private TarjetaTransporte tarjeta;
    /**
     * May be null when the intent carried no serial; it is sent to the server as is and replaced
     * by an empty string only on the received card.
     */
    private String numSerie;
    ApiCallback tarjetaCallback;
    /**
     * True from onCreate until the user backs out with the drawer closed or the activity is
     * destroyed; the response callback checks it before touching any view.
     */
    boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_tarjeta_transporte);
        // Set before the first request, which is only made later in onResume, so no reply can find
        // it false while the screen is showing.
        active = true;
        // The serial has to be read here, before onResume sends the request that uses it.
        readIntentExtras();
        bindViews();
        setupToolbar();
        applyTypefaces();
        applyColors();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new drawer helper is created on every resume, wired to the drawer, its panel and the
        // menu button.
        new DrawerHelper(this, navView, drawerLayout, menuButton);
        // The card is fetched again on each resume, so returning from the top-up screens shows
        // fresh data.
        loadCard();
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        menuView = findViewById(R.id.menu_mis_datos);
        menuButton = findViewById(R.id.botonMenu);
        titleText = findViewById(R.id.txtTitleTarjetasTransporte);
        collapsedTitleText = findViewById(R.id.title_collapsable);
        cardNameText = findViewById(R.id.texto_nombre_tarjeta);
        cardNumberText = findViewById(R.id.texto_tarjeta);
        recargarText = findViewById(R.id.text_view_pagar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPagerTarjetasTransporte);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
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

    private void applyTypefaces() {
        titleText.setTypeface(FontUtils.getTypeface(this));
        collapsedTitleText.setTypeface(FontUtils.getTypeface(this));
        cardNameText.setTypeface(FontUtils.getTypeface(this));
        cardNumberText.setTypeface(FontUtils.getTypeface(this));
        recargarText.setTypeface(FontUtils.getTypeface(this));
    }

    private void applyColors() {
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        findViewById(R.id.collapsing_toolbar_layout).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        appBarLayout.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        // SRC_IN replaces the colour of the tab strip's existing background while keeping its
        // shape.
        tabLayout.getBackground().setColorFilter(
                SettingsStore.getPrimaryColor(this),
                PorterDuff.Mode.SRC_IN);
        findViewById(R.id.layout_mas_datos).setBackgroundColor(
                SettingsStore.getPrimaryColor(this));
    }

    private void readIntentExtras() {
        // getStringExtra gives null when the key is absent, and that null is carried through to
        // the request.
        String key = getIntent().getStringExtra("tarjeta_transporte_num_serie");
        numSerie = key;
    }

    private void loadCard() {
        tarjetaCallback = new ApiCallback() {
            @Override
            public void onResponse(ResponseStatus status, Call call, Response response,
                    Throwable throwable, String errorMessage) {
                // Responses arriving after the user has left the screen are ignored
                if (!active) {
                    return;
                }

                switch (status) {
                    case OK:
                        // The body is cast to TarjetaResponse because the tarjeta endpoint is
                        // expected to return that type.
                        TarjetaResponse tr = (TarjetaResponse) response.body();
                        tarjeta = tr.getTarjeta();
                        // The card is given the serial that was asked for, so the number shown
                        // below is the one from the intent.
                        tarjeta.setNumSerie(numSerie != null ? numSerie : "");
                        cardNameText.setText(tarjeta.getTitulo());
                        cardNumberText.setText(String.valueOf(tarjeta.getNumSerie()));
                        collapsedTitleText.setText(tarjeta.getTitulo());
                        // The pager is built only after tarjeta is set, because its adapter
                        // receives the card object.
                        setupViewPager();
                        break;
                    case FAIL:
                        // The dialog cannot be cancelled, so the only way out is the button, which
                        // leaves the screen.
                        new androidx.appcompat.app.AlertDialog.Builder(DatosLoginTarjetaTransporteActivity.this)
                                .setCancelable(false)
                                .setTitle(TextoDao
                                        .findOrDefault(DatosLoginTarjetaTransporteActivity.this,
                                                getString(R.string.error_titulo_400))
                                        .getTexto())
                                .setMessage(TextoDao
                                        .findOrDefault(DatosLoginTarjetaTransporteActivity.this,
                                                getString(R.string.error_titulo_500))
                                        .getTexto())
                                .setPositiveButton(TextoDao.findOrDefault(DatosLoginTarjetaTransporteActivity.this,
                                        getString(R.string.lbl_button_ok_dialog)).getTexto(),
                                        (dialog, which) -> goBack(dialog,
                                                which))
                                .show();
                        break;
                }
            }

            private void goBack(DialogInterface dialog, int which) {
                // Goes through this activity's own back handling, so an open drawer is closed
                // first instead of finishing.
                DatosLoginTarjetaTransporteActivity.this.onBackPressed();
            }
        };
        // The callback is kept in a field, and the request runs asynchronously; the views are
        // filled only from onResponse.
        ApiClient.createNormalGetApi(this).tarjeta(numSerie).enqueue(tarjetaCallback);
    }

    private void setupListeners() {
        // A one-slot array lets the posted runnable store the height later while the lambda below,
        // which must capture an effectively final value, reads it.
        int[] appBarHeight = new int[1];
        // post delays the read until the view has been laid out, when getHeight returns the real
        // size instead of 0.
        appBarLayout.post(() -> captureAppBarHeight(appBarHeight));

        int[] toolbarHeight = new int[1];
        toolbar.post(() -> captureToolbarHeight(toolbarHeight));

        MyAppBarLayout.OnStateChangedListener listener = (layout, verticalOffset, state) -> updateTitleAlpha(
                appBarHeight, toolbarHeight, layout, verticalOffset, state);

        ((MyAppBarLayout) findViewById(R.id.app_bar_layout))
                .setOnAppBarLayoutStateChangedListener(listener);

        recargarText.setOnClickListener(this::onRecargarClick);
    }

    private void captureAppBarHeight(int[] heights) {
        heights[0] = appBarLayout.getHeight();
    }

    private void captureToolbarHeight(int[] heights) {
        heights[0] = toolbar.getHeight();
    }

    // Cross-fades the expanded and the collapsed title while the app bar scrolls
    private void updateTitleAlpha(int[] appBarHeight, int[] toolbarHeight,
            AppBarLayout layout, int verticalOffset, MyAppBarLayout.ScrollState scrollState) {
        int totalScrollRange = appBarHeight[0] - toolbarHeight[0];
        // For an app bar 300 px tall with a 100 px toolbar the range is 200; an offset of 0 gives
        // alpha 1 (expanded title visible), -100 gives 0.5 and -200 gives 0 (only the collapsed
        // title visible).
        float alpha = (float) (totalScrollRange + verticalOffset) / totalScrollRange;
        this.titleText.setAlpha(alpha);
        this.collapsedTitleText.setAlpha(1.0f - alpha);
    }

    private void onRecargarClick(View view) {
        // Taps made before the card has loaded do nothing.
        if (tarjeta == null) {
            return;
        }
        // Trip-based cards go straight to payment with a preset amount; other cards first go to an
        // amount-selection screen.
        if (tarjeta.isPorViajes()) {
            Intent intent = new Intent(this, TarjetasCreditoActivity.class);
            intent.putExtra("tarjeta_transporte", tarjeta);
            intent.putExtra("cantidad_a_recargar",
                    (double) (tarjeta.isPorViajes() ? tarjeta.getMinViajes() : tarjeta.getImporteMinimoRecargable()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SeleccionImporteNfcActivity.class);
            intent.putExtra("tarjeta_transporte", tarjeta);
            startActivity(intent);
        }
    }

    private void setupViewPager() {
        // Because the card reloads on each resume, tabs and listeners are added only the first
        // time, when the layout has none.
        if (tabLayout.getTabCount() == 0) {
            tabLayout.addTab(tabLayout.newTab().setText(TextoDao.findOrDefault(this, getString(R.string.lbl_tab_saldo))
                    .getTexto()).setContentDescription(
                            TextoDao.findOrDefault(this, getString(R.string.lbl_tab_saldo))
                                    .getTextoAccesibilidad()));

            tabLayout.addTab(tabLayout.newTab().setText(TextoDao.findOrDefault(this, getString(R.string.lbl_tab_viajes))
                    .getTexto()).setContentDescription(TextoDao
                            .findOrDefault(this, getString(R.string.lbl_tab_viajes))
                            .getTextoAccesibilidad()));

            // These two listeners keep the tabs and the pager in step: swiping moves the tab
            // indicator, and tapping a tab switches the page.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            });
        }

        // A new adapter holding the latest card is set on every load, with one page per tab (two
        // here).
        TarjetasTabsAdapter mostrarTarjetasAdapter = new TarjetasTabsAdapter(this,
                getSupportFragmentManager(),
                tabLayout.getTabCount(), tarjeta);

        viewPager.setAdapter(mostrarTarjetasAdapter);
    }

    public void setRecargarVisible(boolean visible) {
        // INVISIBLE hides both views but keeps their space in the layout, so the header does not
        // shift.
        this.recargarText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btn_recargar)
                .setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void onMenuClick(View view) {
        // drawerOpen is kept up to date by the drawer listener, so the same button either opens or
        // closes the panel.
        if (!drawerOpen) {
            drawerLayout.openDrawer(navView);
        } else {
            drawerLayout.closeDrawer(navView);
        }
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it and leaves active unchanged.
        if (drawerOpen) {
            drawerLayout.closeDrawer(navView);
        } else {
            // Cleared before finishing, so a reply still in flight is ignored.
            active = false;
            super.onBackPressed();
        }
    }
}
