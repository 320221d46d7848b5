/*
 * Shows accessibility and warning lists in tabs under a toolbar with a navigation drawer, an
 * expandable search field and an optional call button. onCreate reads both lists from the intent,
 * binds views, wires the drawer, styles the header, hooks up the call and search buttons, and
 * builds the tabs last. A string resource decides whether the accessibility tab exists. When it is
 * off, only the warnings tab is added, the accessibility list is replaced by an empty one and the
 * tab strip is hidden. Searches open ResultadosBusquedaActivity with the typed text, and the call
 * button asks for confirmation before opening the dialer.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;
import adapters.IncidenciasPagerAdapter;
import app.prefs.SettingsStore;
import app.storage.TextoDao;

import fonts.FontUtils;
import app.drawer.DrawerHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class IncidenciasActivity extends ParentActivity {

    Toolbar toolbar;
    TextView titleText;
    ImageView menuButton;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerMenu;

    private ImageView callButton;

    TabLayout tabLayout;
    ViewPager viewPager;

    ArrayList noticesList, accessList;

    // Search views
    ImageView searchButton;
    EditText searchInput;
    TextView cancelSearchText;
    View titleBar;
    // Extra para acceder directamente por una tab
    public static String ACCESS_FLAG_EXTRA = "accesibilidad_boolean";

    // Extras para recibir listas
    public static String ACCESS_EXTRA = "accesibilidad";
    /**
     * Keys for the serialized lists; a missing extra leaves its list null, though setupTabs
     * replaces the accessibility list when that tab is disabled.
     */
    public static String NOTICES_EXTRA = "avisos";

    /**
     * Written only by the drawer listener; Back and the menu button read it to decide whether to
     * close or open the drawer.
     */
    boolean drawerOpen = false;

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it; the activity finishes only when the drawer is
        // already closed.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerMenu);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_parent_tabs_search);

        // Cast the Toolbar
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // Recibir listas
        readExtras();

        // Runs after readExtras and before every other step, each of which reads fields assigned
        // here.
        bindViews();

        setupDrawer();

        styleToolbar();

        applyFonts();

        // Besides the call button, this also attaches the search listeners, so it must follow
        // bindViews.
        setupCallButton();

        setupTabs();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a new DrawerHelper is constructed each time the screen returns
        // to the foreground.
        super.onResume();
        // NavigationDrawer
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }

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

        searchButton = findViewById(R.id.button_search_close);
        searchInput = findViewById(R.id.editTextBusquedaTrayectos);
        // The hint is set through AppUtils from the translated filter text.
        AppUtils.setTranslatedHint(this, searchInput, getString(R.string.hint_item_filter_text), null);
        cancelSearchText = findViewById(R.id.textViewCancelSearch);
        titleBar = findViewById(R.id.title_bar);

        callButton = findViewById(R.id.image_view_call);
    }

    /**
     * With show_accessibility_tabs set to "1", tab 0 is accessibility and tab 1 is warnings. Any
     * other value adds only the warnings tab and swaps accessList for an empty list before it
     * reaches the adapter. Labels use getTexto and content descriptions use getTextoAccesibilidad.
     */
    private void setupTabs() {

        // Sólo mostrar tab de accesibilidad si está configurada la app para mostrarlo
        if (getString(R.string.show_accessibility_tabs).equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText(TextoDao.findOrDefault(this, getString(R.string.tag_activity_accessibility)).getTexto()).setContentDescription(TextoDao.findOrDefault(this, getString(R.string.tag_activity_accessibility)).getTextoAccesibilidad()));
        } else
            accessList = new ArrayList();

        tabLayout.addTab(tabLayout.newTab().setText(TextoDao.findOrDefault(this, getString(R.string.tag_activity_warnings)).getTexto()).setContentDescription(TextoDao.findOrDefault(this, getString(R.string.tag_activity_warnings)).getTextoAccesibilidad()));


        // Swipes update the selected tab and the tab listener moves the pager, keeping both in
        // step. The start page is then 0 when ACCESS_FLAG_EXTRA is true and 1 otherwise, matching
        // the two-tab order.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The adapter gets the number of tabs actually added, 1 or 2, with the notices list passed
        // before the accessibility list.
        final IncidenciasPagerAdapter adapter = new IncidenciasPagerAdapter

                (this, getSupportFragmentManager(), tabLayout.getTabCount(), noticesList, accessList);
        viewPager.setAdapter(adapter);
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

        // Si ha llegado extra iniciar por pestaña de accesibilidad
        viewPager.setCurrentItem(getIntent().getBooleanExtra(ACCESS_FLAG_EXTRA, false) ? 0 : 1);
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
     * The message is the translated prompt followed by the number. The dialog is not cancelable,
     * so Back or an outside tap does nothing and the user must choose call or cancel.
     */
    private void showCallDialog(final String contactNumber, View view) {
        final IncidenciasActivity activity = this;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage(TextoDao.findOrDefault(activity, getString(R.string.tag_call_service)).getTexto() + " " + contactNumber)
                .setPositiveButton(TextoDao.findOrDefault(activity, getString(R.string.tag_call)).getTexto(), (dialog1, which) -> dialPhone(contactNumber, dialog1, which))
                .setNegativeButton(TextoDao.findOrDefault(activity, getString(R.string.tag_cancel)).getTexto(), (dialog12, which) -> dismissDialog(dialog12, which));
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }

    /**
     * Dismisses the dialog, then opens the dialer with the number filled in from a tel URI;
     * ACTION_DIAL leaves placing the call to the user.
     */
    private void dialPhone(String contactNumber, DialogInterface dialog1, int which) {
        dialog1.dismiss();
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", contactNumber, null)));
    }

    /**
     * Hides the title bar, shows the search field and fades the title to transparent over 200 ms
     * while it stays VISIBLE.
     */
    private void openSearch(View view) {

        titleBar.setVisibility(View.GONE);
        cancelSearchText.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        titleText.animate()
                .alpha(0f)
                .setDuration(200)
                .start();

        // Request focus and open keyboard
        searchInput.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard for the window, so if it was already showing, this call hides
        // it.
        imm.toggleSoftInputFromWindow(
                searchInput.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Restores the collapsed header, fades the title back in over 800 ms and clears the query.
     */
    private void closeSearch(View view) {

        titleBar.setVisibility(View.VISIBLE);
        cancelSearchText.setVisibility(View.GONE);
        searchInput.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.animate().alpha(1).setDuration(800).start();

        searchInput.setText("");

        // Close keyboard
        View focused = getCurrentFocus();
        // The keyboard is hidden only when a view holds focus, because that view's window token is
        // needed.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    // Opens results list.
    private boolean onSearchSubmit(TextView view, int actionId, KeyEvent key) {
        // Only the keyboard's search action is handled and consumed; other actions return false
        // for default handling. Empty text is passed on as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            Intent ficha = new Intent(this, ResultadosBusquedaActivity.class);
            ficha.putExtra(ResultadosBusquedaActivity.EXTRA_FILTRO, searchInput.getText().toString());
            startActivity(ficha);

            return true;
        }
        return false;
    }

    /**
     * Relies on the tracked flag, which the listener from setupDrawer keeps current.
     */
    private void onMenuClick(View view) {
        if (!drawerOpen)
            drawerLayout.openDrawer(drawerMenu);
        else
            drawerLayout.closeDrawer(drawerMenu);
    }

    /**
     * The casts are unchecked: the element types are whatever the sender serialized.
     */
    private void readExtras() {
        // Recibir listas
        noticesList = (ArrayList) getIntent().getSerializableExtra(NOTICES_EXTRA);
        accessList = (ArrayList) getIntent().getSerializableExtra(ACCESS_EXTRA);
    }


    /**
     * Colours the toolbar and tab strip with the primary colour and the search field white. When
     * show_accessibility_tabs is "0", the single-tab strip is hidden altogether.
     */
    private void styleToolbar() {
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));

        searchInput.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

        tabLayout.getBackground().setColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_IN);

        // Ocultar tabs si estas están desactivadas.
        if (getString(R.string.show_accessibility_tabs).equals("0"))
            tabLayout.setVisibility(View.GONE);
    }

    private void applyFonts() {
        titleText.setTypeface(FontUtils.getTypeface(this));
        searchInput.setTypeface(FontUtils.getTypeface(this));
    }

    /**
     * The phone number comes from a translated text. The button shows only when that text is
     * non-null, non-empty and not the "empty_text" marker, but its click listener is attached
     * either way.
     */
    private void setupCallButton() {
        String texto = TextoDao.findOrDefault(this, getString(R.string.phone_label_notices_module)).getTexto();
        callButton.setVisibility(texto != null && texto.length() > 0 && !texto.equals("empty_text") ? View.VISIBLE : View.GONE);

        callButton.setOnClickListener(v -> showCallDialog(texto, v));

        searchButton.setOnClickListener(v -> openSearch(v));

        // Used on expanded view with edit text search field
        cancelSearchText.setOnClickListener(v -> closeSearch(v));

        searchInput.setOnEditorActionListener(this::onSearchSubmit);
    }
}
