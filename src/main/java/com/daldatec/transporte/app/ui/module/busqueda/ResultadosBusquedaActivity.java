/*
 * Search screen: each change in the toolbar input reruns searchAll, which queries seven local
 * stores (lines, stations, news, incidents, accessibility incidents, documents and FAQs) with the
 * typed text, builds one flat list where each non-empty group is preceded by a header item with id
 * -1, and installs a new adapter with a sticky-header layout manager. onCreate binds views before
 * coloring, toolbar and drawer setup and listeners, because those steps use the bound fields. An
 * EXTRA_FILTRO extra pre-fills the input, which starts the search through the text watcher and
 * hides the keyboard once. Document downloads return through DownloadCallback and
 * DownloadPermissions to startFileDownload and openAppSettings.
 */
package com.daldatec.transporte.app.ui.module.busqueda;

import model.FaqListItem;
import items.ResultListItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ResultadosBusquedaListAdapter;

import app.prefs.SettingsStore;
import app.storage.DocumentoDao;
import app.storage.FaqDao;
import app.storage.IncidenciaAccesibilidadDao;
import app.storage.IncidenciaDao;
import app.storage.LineStore;
import app.storage.NoticiaDao;
import app.storage.StationDao;
import app.storage.TextoDao;
import app.util.AppUtils;
import app.util2.AppUiHelpers;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.StickyHeaders.StickyLayoutManager;
import com.daldatec.transporte.StickyHeaders.TopSnappedStickyLayoutManager;
import com.daldatec.transporte.app.utils.instanciable.FileDownloadHelper;

import fonts.FontUtils;

import java.util.ArrayList;

import app.drawer.DrawerHelper;

public class ResultadosBusquedaActivity extends ParentActivity {

    /**
     * Intent extra key for an initial query; when present, its value is written into the search
     * input in onCreate.
     */
    public static String EXTRA_FILTRO = "filtro";
    TextView titleText;
    View titleView;
    Toolbar toolbar;
    RecyclerView resultsList;
    ImageView menuButton;
    ImageView searchButton;
    TextView clearSearchButton;
    ImageView searchIcon;
    EditText searchInput;
    /**
     * Set only in onCreate when a filter arrives, and cleared after the first results load so
     * later typing keeps the keyboard.
     */
    private boolean hideKeyboardOnLoad;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    /**
     * Kept in sync by the drawer listener, so swipes count as well as the menu button;
     * toggleDrawer and onBackPressed rely on it.
     */
    boolean drawerOpen = false;
    boolean searchShown = false;

    /**
     * Blank or whitespace-only text returns without touching the list, so clearing the input
     * leaves the last results in place. Example: a query matching 2 stations and 1 FAQ gives
     * [stations header, station, station, FAQ header, FAQ], five rows.
     */
    private void searchAll() {
        if (searchInput.getText().toString().trim().length() > 0) {
            // Only the emptiness check trims; every query gets the text exactly as typed.
            ArrayList<FaqListItem> lineas = LineStore.searchLineaSummaries(this, searchInput.getText().toString());
            ArrayList<FaqListItem> estaciones = StationDao.searchSummaries(this, searchInput.getText().toString());
            ArrayList<FaqListItem> noticias = NoticiaDao.searchLocalized(this, searchInput.getText().toString());
            ArrayList<FaqListItem> incidencias = IncidenciaDao.search(this, searchInput.getText().toString());
            ArrayList<FaqListItem> accesibilidades = IncidenciaAccesibilidadDao.search(this, searchInput.getText().toString());
            ArrayList<FaqListItem> documentos = DocumentoDao.search(this, searchInput.getText().toString());
            ArrayList<FaqListItem> faqs = FaqDao.searchFaqs(this, searchInput.getText().toString());

            ArrayList<FaqListItem> results = new ArrayList<>();
            if (lineas.size() > 0) {
                // Each group header is a ResultListItem with id -1 and only a title, resolved
                // through TextoDao.findOrDefault from the localized resource string.
                FaqListItem titulo = new ResultListItem();
                titulo.setId(-1);
                titulo.setTitulo(TextoDao.findOrDefault(this, getString(R.string.lineas)).getTexto());
                results.add(titulo);
                results.addAll(lineas);
            }
            if (estaciones.size() > 0) {
                FaqListItem titulo = new ResultListItem();
                titulo.setId(-1);
                titulo.setTitulo(TextoDao.findOrDefault(this, getString(R.string.estaciones)).getTexto());
                results.add(titulo);
                results.addAll(estaciones);
            }
            if (noticias.size() > 0) {
                FaqListItem titulo = new ResultListItem();
                titulo.setId(-1);
                titulo.setTitulo(TextoDao.findOrDefault(this, getString(R.string.noticias)).getTexto());
                results.add(titulo);
                results.addAll(noticias);
            }
            if (incidencias.size() > 0) {
                FaqListItem titulo = new ResultListItem();
                titulo.setId(-1);
                titulo.setTitulo(TextoDao.findOrDefault(this, getString(R.string.incidencias)).getTexto());
                results.add(titulo);
                results.addAll(incidencias);
            }
            if (accesibilidades.size() > 0) {
                FaqListItem titulo = new ResultListItem();
                titulo.setId(-1);
                titulo.setTitulo(TextoDao.findOrDefault(this, getString(R.string.accesibilidades)).getTexto());
                results.add(titulo);
                results.addAll(accesibilidades);
            }
            if (documentos.size() > 0) {
                FaqListItem titulo = new ResultListItem();
                titulo.setId(-1);
                titulo.setTitulo(TextoDao.findOrDefault(this, getString(R.string.documentos)).getTexto());
                results.add(titulo);
                results.addAll(documentos);
            }
            if (faqs.size() > 0) {
                FaqListItem titulo = new ResultListItem();
                titulo.setId(-1);
                titulo.setTitulo(TextoDao.findOrDefault(this, getString(R.string.faqs)).getTexto());
                results.add(titulo);
                results.addAll(faqs);
            }

            // A new adapter and layout manager are created on every keystroke, so the list is
            // rebuilt from scratch each time.
            ResultadosBusquedaListAdapter resultadosBusquedaListAdapter = new ResultadosBusquedaListAdapter();
            resultadosBusquedaListAdapter.setup(this, results, new DownloadCallback(this));

            StickyLayoutManager stickyHeadersLayoutManager = new TopSnappedStickyLayoutManager(this, resultadosBusquedaListAdapter);
            stickyHeadersLayoutManager.setHeadersEnabled(true);
            resultsList.setLayoutManager(stickyHeadersLayoutManager);
            resultsList.setAdapter(resultadosBusquedaListAdapter);

            // Hides the keyboard once after the pre-filled search started from onCreate.
            if (hideKeyboardOnLoad) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                hideKeyboardOnLoad = false;
            }
        }
    }

    //SETUP
    private void setupListeners() {
        searchButton.setOnClickListener((View v) -> {
            showSearchInput(v);
        });

        clearSearchButton.setOnClickListener((View v) -> {
            clearSearchText(v);
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every edit, including the setText calls in onCreate and
                // clearSearchText.
                searchAll();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void bindViews() {
        titleText = findViewById(R.id.appbar_title);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerContent = (LinearLayout) findViewById(R.id.nav_view);

        toolbar = findViewById(R.id.appbar);
        // This translated title is later blanked by setupToolbarAndDrawer, which sets the title
        // from titleText's tag instead.
        toolbar.setTitle(TextoDao.findOrDefault(this, getString(R.string.search_results)).getTexto());
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        resultsList = findViewById(R.id.resultadosBusquedaLista);
        menuButton = findViewById(R.id.appbar_menuButton);
        searchIcon = findViewById(R.id.appbar_searchIcon);
        searchButton = findViewById(R.id.appbar_searchButton);
        searchInput = findViewById(R.id.appbar_searchInput);
        AppUtils.setTranslatedHint(this, searchInput, getString(R.string.buscar), null);
        clearSearchButton = findViewById(R.id.appbar_closeSearchButton);
        titleView = findViewById(R.id.appbar_titleLayout);
    }

    private void setupToolbarAndDrawer() {
        toolbar = findViewById(R.id.appbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The visible title comes from the tag set on titleText in the layout.
        AppUtils.setActivityTitle(this, titleText.getTag());
        // Keeps drawerOpen current however the drawer opens or closes.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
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

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

        menuButton.setOnClickListener((View v) -> {
            toggleDrawer(v);
        });
    }

//    PRIVATE
    private void showSearchInput(View view) {
        titleView.setVisibility(View.GONE);
        clearSearchButton.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        titleText.animate().alpha(0f).setDuration(200).start();
        searchInput.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard right away for the newly focused input.
        inputMgr.toggleSoftInputFromWindow(searchInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    private void clearSearchText(View view) {
        // Fires the text watcher, but searchAll ignores empty text, so the previous results stay
        // on screen.
        searchInput.setText("");
    }

    private void toggleDrawer(View v) {
        // Decides from the tracked flag rather than asking the DrawerLayout.
        if (!drawerOpen) {
            drawerLayout.openDrawer(drawerContent);

        } else {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

//    PRIVATE HELPERS
    private void applyToolbarColors() {
        findViewById(R.id.appbar).setBackgroundColor(SettingsStore.getPrimaryColor(ResultadosBusquedaActivity.this));
        // SRC_IN tints the input's background, such as its underline, fully white.
        searchInput.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
    }

//    OVERRIDE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados_busqueda);

        bindViews();
        applyToolbarColors();
        setupToolbarAndDrawer();
        setupListeners();
        applyTypefaces();

        // With no filter, searchAll sees an empty input and returns, so the list has no adapter
        // until the first non-blank query.
        if (getIntent().getStringExtra(EXTRA_FILTRO) == null) {
            searchAll();
        } else {
            hideKeyboardOnLoad = true;
            // setText triggers onTextChanged and so searchAll; hideKeyboardOnLoad must already be
            // true for the keyboard to be hidden after that first load.
            searchInput.setText(getIntent().getStringExtra(EXTRA_FILTRO));
        }
    }

//    PUBLIC API
    public void startFileDownload(FileDownloadHelper downloadHelper) {
        // Reached either directly from DownloadPermissions or later from its PendingDownload once
        // permission is granted.
        downloadHelper.openOrDownload();
    }

    public void openAppSettings() {
        // Called by DownloadPermissions when storage permission is denied and no rationale should
        // be shown.
        AppUiHelpers.showPermissionSnackbarFor(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the screen.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // DownloadPermissions ignores any request code other than 1 and clears its pending
        // download either way.
        DownloadPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DrawerHelper is constructed on every resume with the drawer views and menu button;
        // the instance is not kept.
        new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
    }

    private void applyTypefaces() {
        // The title and the search input get the same app typeface.
        titleText.setTypeface(FontUtils.getTypeface(this));
        searchInput.setTypeface(FontUtils.getTypeface(this));
    }
}
