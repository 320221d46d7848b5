/*
 * Shows the app's LOPD text, taken from the stored translated configuration, on a simple text
 * screen with a toolbar and navigation drawer. onCreate binds views, colours the toolbar, wires
 * the drawer and menu button, makes the title fully visible, applies fonts and the translated
 * title, and fills the text last. drawerOpen is updated by the drawer listener and lets Back and
 * the menu button close an open drawer.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;
import app.storage.ConfiguracionDao;
import app.storage.TextoDao;
import app.prefs.SettingsStore;

import fonts.FontUtils;
import app.drawer.DrawerHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.ObjetosComunicaciones.ConfiguracionTranslation;

public class LOPDActivity extends ParentActivity {

    Toolbar toolbar;
    TextView titleText;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerMenu;

    ImageView menuButton;
    TextView lopdText;

    /**
     * Set and cleared only by the drawer listener in setupDrawer.
     */
    boolean drawerOpen = false;

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is closed.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerMenu);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_simple_text);

        // Must come first because every following step reads the fields it assigns.
        bindViews();

        tintToolbar();
        // NavigationDrawer
        setupDrawer();

        // Mostrar título en no transparente.
        showTitle();

        applyFonts();

        setLopdText();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a new DrawerHelper is constructed each time the screen returns.
        super.onResume();
        // NavigationDrawer
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }

    private void setLopdText() {
        // Obtener configuración de la app
        ConfiguracionTranslation configuracion = ConfiguracionDao.getTranslation(this);
        // Falls back to an empty string when there is no stored configuration or it has no LOPD
        // text, so the view is never given null.
        lopdText.setText(configuracion != null && configuracion.getLopd() != null ? configuracion.getLopd() : "");
    }

    /**
     * Forces the title visible at full opacity, whatever state the layout gives it.
     */
    private void showTitle() {
        titleText.setVisibility(View.VISIBLE);
        titleText.setAlpha(1);
    }

    private void bindViews() {
        titleText = findViewById(R.id.textViewAppTitle);
        lopdText = findViewById(R.id.textViewActivityLopd);

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerMenu = findViewById(R.id.drawerMenu);
        toolbar = findViewById(R.id.toolbar_main);
        // After this title and the home-as-up arrow are set, setupDrawer fetches the toolbar again
        // and sets its title to empty.
        toolbar.setTitle(TextoDao.findOrDefault(this, getString(R.string.tag_faqs)).getTexto());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        menuButton = findViewById(R.id.menu_button);

    }

    /**
     * Clears the toolbar title, keeps drawerOpen in step through open and close events and routes
     * menu button clicks to onMenuClick.
     */
    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar_main);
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

        // Añadir ActionBarDrawerToggle para gestionar la navegación en ActionBar
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.drawer_open,  // Descripción para el botón de abrir
                R.string.drawer_close // Descripción para el botón de cerrar
        );

        menuButton.setOnClickListener(this::onMenuClick);
    }

    /**
     * Opens or closes the drawer according to the tracked flag rather than querying the drawer.
     */
    private void onMenuClick(View view) {
        if (!drawerOpen)
            drawerLayout.openDrawer(drawerMenu);
        else
            drawerLayout.closeDrawer(drawerMenu);
    }

    private void tintToolbar() {
        findViewById(R.id.toolbar_main).setBackgroundColor(SettingsStore.getPrimaryColor(this));
    }

    private void applyFonts() {
        // The visible heading is the translated toolbar text for this screen, set on titleText
        // rather than as the toolbar title.
        AppUtils.setTranslatedText(this, titleText, getString(R.string.tag_lopd_toolbar), null);
        titleText.setTypeface(FontUtils.getTypeface(this));
        lopdText.setTypeface(FontUtils.getTypeface(this));
    }
}
