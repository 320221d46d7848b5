/*
 * Shows favourite stops and favourite routes in two swipeable tabs under a toolbar with a
 * navigation drawer. onCreate reads the two lists from the launching intent, binds views, wires
 * the drawer, colours and fonts the header, then builds the tabs. The lists must be read before
 * setupTabs because they go straight to the pager adapter. Tab and pager are kept in step by a
 * listener on each side, and an intent flag picks which tab opens first.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;
import adapters.FavoritesPagerAdapter;
import app.prefs.SettingsStore;
import app.storage.TextoDao;

import fonts.FontUtils;
import app.drawer.DrawerHelper;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class FavoritosActivity extends ParentActivity {

    Toolbar toolbar;
    TextView titleText;
    ImageView menuButton;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerMenu;

    TabLayout tabLayout;
    ViewPager viewPager;

    // Extra que define la tab por la que empezar
    public static String ROUTES_TAB_EXTRA = "estaciones_boolean";
    // Extras para recibir listas
    public static String STATIONS_EXTRA = "estaciones";
    /**
     * Keys for the serialized lists handed to FavoritesPagerAdapter; a missing extra leaves the
     * matching list null.
     */
    public static String ROUTES_EXTRA = "trayectos";
    //  Recibir listas
    ArrayList routesList, stationsList;


    /**
     * Set and cleared only by the drawer listener; onBackPressed and onMenuClick read it to decide
     * whether to close or open.
     */
    boolean drawerOpen = false;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerMenu);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_parent_tabs);

        // Cast the Toolbar
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // Must come before setupTabs, which passes routesList and stationsList to the adapter.
        readExtras();

        bindViews();


        setupDrawer();

        // Runs after bindViews because it tints tabLayout.
        tintToolbar();

        applyFonts();

        setupPlaceholder();

        setupTabs();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a new DrawerHelper is constructed each time the screen comes
        // back to the foreground.
        super.onResume();
        // NavigationDrawer
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }

    /**
     * Finds the drawer, menu button, title and tab views and installs the toolbar with an empty
     * title; every later step in onCreate uses these fields.
     */
    private void bindViews() {

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerMenu = findViewById(R.id.drawerMenu);

        menuButton = findViewById(R.id.menu_button);

        // Setup Toolbar
        // Cast the Toolbar
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleText = findViewById(R.id.textViewAppTitle);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void setupTabs() {

        // Tab 0 is stops and tab 1 is routes; each tab uses the same translated text as its label
        // and its content description.
        tabLayout.addTab(tabLayout.newTab().setText(TextoDao.findOrDefault(this, getString(R.string.tag_tab_my_stops)).getTexto()).setContentDescription(TextoDao.findOrDefault(this, getString(R.string.tag_tab_my_stops)).getTexto()));
        tabLayout.addTab(tabLayout.newTab().setText(TextoDao.findOrDefault(this, getString(R.string.tag_tab_my_routes)).getTexto()).setContentDescription(TextoDao.findOrDefault(this, getString(R.string.tag_tab_my_routes)).getTexto()));


        // Pager swipes update the selected tab, and the tab listener added below moves the pager
        // on taps, so both stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The adapter is given the tab count, two here, and receives the stations list before the
        // routes list.
        final FavoritesPagerAdapter adapter = new FavoritesPagerAdapter

                (this, getSupportFragmentManager(), tabLayout.getTabCount(), stationsList, routesList);
        viewPager.setAdapter(adapter);
        // After this listener, the ROUTES_TAB_EXTRA flag sets the start page: 1 for routes when
        // true, otherwise 0 for stops, matching the order the tabs were added.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Si ha llegado el extra a true iniciar por pestaña de trayectos (1)
        viewPager.setCurrentItem(getIntent().getBooleanExtra(ROUTES_TAB_EXTRA, false) ? 1 : 0);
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
                this,                    // Actividad actual
                drawerLayout,           // El DrawerLayout
                R.string.drawer_open,  // Descripción para el botón de abrir
                R.string.drawer_close // Descripción para el botón de cerrar
        );
        menuButton.setOnClickListener(this::onMenuClick);
    }

    /**
     * Opens or closes the drawer according to the tracked flag rather than querying the drawer
     * itself.
     */
    private void onMenuClick(View view) {
        if (!drawerOpen)
            drawerLayout.openDrawer(drawerMenu);
        else
            drawerLayout.closeDrawer(drawerMenu);
    }

    private void setupPlaceholder() {
    }

    /**
     * The casts are unchecked: the list elements are whatever type the sender serialized.
     */
    private void readExtras() {
        // Recibir listas
        routesList = (ArrayList) getIntent().getSerializableExtra(ROUTES_EXTRA);
        stationsList = (ArrayList) getIntent().getSerializableExtra(STATIONS_EXTRA);
    }

    /**
     * Paints the toolbar and the tab strip with the configured primary colour so they form one
     * coloured bar.
     */
    private void tintToolbar() {
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        tabLayout.getBackground().setColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_IN);
    }

    private void applyFonts() {
        titleText.setTypeface(FontUtils.getTypeface(this));
    }
}
