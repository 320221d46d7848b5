/*
 * Lists stations in one of two modes read from the launching intent: every cached station narrowed
 * by the search box, or nearby stations with arrival predictions fetched for the device position.
 * In nearby mode each location fix sends a network request. The response then passes through two
 * jobs on a private looper thread: one resolves the predicted lines and one matches the response
 * stations against the cached station list. Each job posts its result back to the UI thread before
 * the adapter is updated. Both modes share the static station cache on PrincipalActivity, which is
 * filled from StationDao on first use.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import callbacks.DateCallback;

import app.adapters.StationsAdapter;

import app.adapters.EstacionesListAdapter;

import app.location.FusedLocationHelper;

import app.prefs.SettingsStore;

import app.storage.LineStore;

import app.storage.StationDao;

import app.storage.TextoDao;

import api.ApiClient;

import model.EstacionDetalle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Unit;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.ObjetosComunicaciones.EstacionPrevisiones;
import com.daldatec.transporte.ObjetosComunicaciones.Linea;
import com.daldatec.transporte.ObjetosComunicaciones.RespuestaPrevisionTiempos;
import com.daldatec.transporte.app.core.localization.UiText;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListaEstacionesGeneralActivity extends ParentActivity {

    /**
     * Intent extra key; its boolean value, default false, is handed to every EstacionesListAdapter
     * built in normal mode.
     */
    public static String reclamacionSugerencia = "reclamacion_sugerencia";

    /**
     * The mode travels in the intent as the constant's ordinal, so reordering these constants
     * changes what callers' extras mean.
     */
    enum ListMode {
        NORMAL,
        ESTACIONES_CERCANAS
    }

    /**
     * Set in onCreate before anything reads it; every mode-dependent branch below switches on it.
     */
    private ListMode mode;
    /**
     * Created lazily by startLocationTracking, so it stays null in normal mode and the permission
     * and activity-result forwards do nothing there.
     */
    private FusedLocationHelper locationHelper;

    MyAppBarLayout appBarLayout;
    ImageView searchButton, closeSearchButton, menuButton;
    TextView titleView;
    View titleLayout;
    EditText searchEditText;
    RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView emptyView;
    private StationsAdapter stationAdapter;

    /**
     * Only nearby mode creates this handler; while it is null the background jobs return without
     * calling back.
     */
    private Handler backgroundHandler;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    Toolbar toolbar;
    /**
     * Kept in step with the drawer by the listener set in setupToolbar, so back and the menu
     * button can act on the real drawer state.
     */
    boolean drawerOpen = false;
    /**
     * Latest fix, kept so a pull-to-refresh can reload for the same position without waiting for a
     * new update.
     */
    private Location lastLocation = null;
    /**
     * Taken in onCreate and used to log how long the first location fix took.
     */
    private long startTime = 0;

    /**
     * Finds the full station record by id with a linear scan of the cached list and opens its
     * detail screen; if no cached station has that id, the extra passed is null. Returns Unit
     * because the adapter takes a Kotlin function.
     */
    private Unit openStationDetail(EstacionPrevisiones item) {
        EstacionDetalle estacionTemp = null;
        // Loads the cache on demand so the scan below never iterates a null list.
        if (PrincipalActivity.listaEstaciones == null) {
            PrincipalActivity.listaEstaciones = StationDao.search(this, null, false);
        }

        for (EstacionDetalle list : (ArrayList<EstacionDetalle>) PrincipalActivity.listaEstaciones) {
            if (list.getId() == item.getEstacion().getId()) {
                estacionTemp = list;
                break;
            }
        }

        Intent fichaEstacion = new Intent(this, EstacionFichaActivity.class);
        fichaEstacion.putExtra(EstacionFichaActivity.POSITION_EXTRA, estacionTemp);
        startActivity(fichaEstacion);
        return Unit.INSTANCE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded only when the helper exists, which happens only in nearby mode.
        if (locationHelper != null) {
            locationHelper.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (locationHelper != null) {
            locationHelper.onRequestPermissionsResult(requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DrawerHelper is constructed on every resume with the drawer views and the menu
        // button.
        new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the looper is quit; quitSafely still runs messages already
        // due but drops later ones.
        stopLocationTracking();
        if (backgroundHandler != null)
            backgroundHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press.
        if (drawerOpen)
            drawerLayout.closeDrawer(drawerContent);
        else {
            super.onBackPressed();
            // Location updates are stopped right after leaving by back in nearby mode; other exits
            // stop tracking in onDestroy.
            if (mode == ListMode.ESTACIONES_CERCANAS)
                stopLocationTracking();
        }
    }

    private void readModeFromIntent() {
        Intent intentTemp = getIntent();
        // A missing intent or a missing extra both give NORMAL; any extra that is present must be
        // a valid ListMode ordinal, 0 or 1.
        mode = (intentTemp == null) ?
                ListMode.NORMAL
                : ListMode.values()[intentTemp.getIntExtra("mode", ListMode.NORMAL.ordinal())];
    }

    /**
     * Station and line matching run on this dedicated looper thread so that database lookups stay
     * off the UI thread. The thread is quit in onDestroy.
     */
    private void startBackgroundThread() {
        HandlerThread handlerThread = new HandlerThread("backgroundHandler");
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbarProx);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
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

        new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.open_drawer,
                R.string.close_drawer
        );

        // The menu button opens or closes the drawer through toggleDrawer, which relies on
        // drawerOpen.
        menuButton.setOnClickListener(this::toggleDrawer);
    }

    private void tintSearchViews() {
        View searchView = findViewById(R.id.toolbarProx);
        searchView.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        // The SRC_IN filter recolours the search field's background drawable white against the
        // primary-colour toolbar.
        searchEditText.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontUtils.getTypeface(this));
        searchEditText.setTypeface(FontUtils.getTypeface(this));
    }

    private void setupRecyclerView() {
        // Adapter for nearby mode; a tap resolves the station by id in openStationDetail.
        stationAdapter = new StationsAdapter(this, item -> openStationDetail(item));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(stationAdapter);
    }

    private void setupRefreshColors() {
        int[] color = {SettingsStore.getPrimaryColor(this)};
        swipeRefreshLayout.setColorSchemeColors(color);
    }

    private void setupTitle() {
        switch (mode) {
            case NORMAL:
                AppUtils.setTranslatedText(this, titleView, getString(R.string.title_estaciones), null);
                break;
            case ESTACIONES_CERCANAS:
                AppUtils.setTranslatedText(this, titleView, getString(R.string.title_cercanas), null);
                break;
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void startLocationTracking() {
        // The helper is created and started only once; later calls only replace the listener.
        if (locationHelper == null) {
            locationHelper = new FusedLocationHelper(this, (short)15464, (short)26456, 104);
            locationHelper.setOnCancelledListener(this::showLocationError);
            locationHelper.setOnGpsDisabledListener(this::showLocationPermissionDialog);
            locationHelper.startLocationUpdates();
        }

        // Each call points new fixes at onLocationReceived.
        locationHelper.setLocationListener(location -> onLocationReceived((Location) location));
    }

    private void stopLocationTracking() {
        if (locationHelper != null) {
            locationHelper.stopLocationUpdates();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_list);

        // Start time for the log written when the first fix arrives.
        startTime = System.currentTimeMillis();

        // Mode is read first because setupTitle and the switch below branch on it, and bindViews
        // must run before any step that touches a view.
        readModeFromIntent();
        bindViews();
        tintSearchViews();
        setupToolbar();
        setupListeners();
        setupTitle();
        applyTypefaces();
        setupRefreshColors();

        // Fills the shared cache so loadStations and the background matching both have a list to
        // iterate.
        if (PrincipalActivity.listaEstaciones == null) {
            PrincipalActivity.listaEstaciones = StationDao.search(this, null, false);
        }

        switch (mode) {
            case NORMAL:
                // Normal mode has no refresh action, so pull-to-refresh stays off.
                swipeRefreshLayout.setEnabled(false);
                loadStations(null);
                break;
            case ESTACIONES_CERCANAS:
                // The progress bar shows and the list stays hidden until a fix and its response
                // arrive; refresh is only enabled by onLocationReceived once a position exists.
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setEnabled(false);

                // The thread must exist before any response arrives, since the line and station
                // jobs are posted to it.
                startBackgroundThread();
                setupRecyclerView();
                startLocationTracking();
                break;
        }
    }

    private void filterNearbyStations(CharSequence query) {
        // Nearby results are filtered inside the adapter rather than by rebuilding it.
        if (stationAdapter != null) {
            stationAdapter.setSearchText(query);
        }
    }

    private void toggleDrawer(View v) {
        if(!drawerOpen)
            drawerLayout.openDrawer(drawerContent);
        else
            drawerLayout.closeDrawer(drawerContent);
    }

    /**
     * Builds a new adapter from the cached stations on each call. A null or empty filter shows a
     * copy of every station. Otherwise a station is kept when its name, uppercased and passed
     * through stripAccents, contains the filter treated the same way; e.g. the filter "cent"
     * becomes "CENT" and keeps any station whose processed name contains it.
     */
    private void loadStations(String filter) {
        AppUtils.setTranslatedText(this, titleView, getString(R.string.title_estaciones), null);
        ArrayList<EstacionDetalle> stationsToDraw = new ArrayList<>();
        if (filter == null || filter.length() <= 0)
            stationsToDraw = new ArrayList<>(PrincipalActivity.listaEstaciones);

        else {
            for (EstacionDetalle est : (ArrayList<EstacionDetalle>) PrincipalActivity.listaEstaciones) {
                if (AppUtils.stripAccents(est.getNombre().toUpperCase()).contains(AppUtils.stripAccents(filter.toUpperCase())))
                    stationsToDraw.add(est);
            }
        }

        LinearLayoutManager mLinearLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The reclamacionSugerencia extra is read from the intent again on every rebuild.
        EstacionesListAdapter generalListAdapter = new EstacionesListAdapter(this, this, stationsToDraw, getIntent().getBooleanExtra(reclamacionSugerencia, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(generalListAdapter);
    }

    /**
     * Accepting the location dialog ends the screen in nearby mode, which has nothing to show
     * without a position; in normal mode the dialog simply closes.
     */
    private void onLocationDismissed(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case ESTACIONES_CERCANAS:
                finish();
                break;
        }
    }

    private void onErrorDismissed(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case ESTACIONES_CERCANAS:
                finish();
                break;
        }
    }

    /**
     * Cancel on the load error dialog leaves the screen in nearby mode; the positive button
     * retries instead.
     */
    private void onErrorCancelled(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case ESTACIONES_CERCANAS:
                finish();
                break;
        }
    }

    private Unit showLocationError() {
        // The dialog is not cancelable, so the user must press accept, which routes to
        // onErrorDismissed.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(TextoDao.findOrDefault(this, getString(R.string.texto_no_localizar_camara)).getTexto())
                .setPositiveButton(UiText.aceptar.getT(), this::onErrorDismissed)
                .show();
        return Unit.INSTANCE;
    }

    private Unit showLocationPermissionDialog() {
        // The dialog is not cancelable; accepting routes to onLocationDismissed.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(UiText.necesarioHabilitarPermisoUbicacion.getT())
                .setPositiveButton(UiText.aceptar.getT(), this::onLocationDismissed)
                .show();
        return Unit.INSTANCE;
    }

    /**
     * Ignores null fixes. Each non-null fix is stored and, in nearby mode, reloads the list with
     * the full progress bar, so every location update fetches predictions again.
     */
    private Unit onLocationReceived(Location location) {
        if (location == null)
            return Unit.INSTANCE;

        Log.d("ListadoEstaciones", "Tiempo en coger posicion GPS:" + (System.currentTimeMillis()-startTime)+"ms");
        lastLocation = location;
        switch (mode) {
            case ESTACIONES_CERCANAS:
                // Refresh becomes available only once a position exists for onRefresh to reuse.
                swipeRefreshLayout.setEnabled(true);
                loadNearbyStations(location.getLatitude(), location.getLongitude(), false);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Retry reuses the coordinates of the failed request, not lastLocation.
     */
    private void retryNearbyStations(double latitude, double longitude, DialogInterface dialogInterface, int i) {
        loadNearbyStations(latitude, longitude, false);
    }

    /**
     * Reloads for the last stored fix with the swipe spinner instead of the progress bar; with no
     * fix it does nothing.
     */
    private void onRefresh() {
        switch (mode) {
            case ESTACIONES_CERCANAS:
                if (lastLocation != null) {
                    loadNearbyStations(
                            lastLocation.getLatitude(),
                            lastLocation.getLongitude(),
                            true
                    );
                }
                break;
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.titulo);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerContent = findViewById(R.id.drawer_content);
        toolbar = findViewById(R.id.toolbarProx);
        appBarLayout = findViewById(R.id.appbar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.line_list);
        progressBar = findViewById(R.id.loading_progress);
        emptyView = findViewById(R.id.text_empty);
        menuButton = findViewById(R.id.buttonMenu);
        searchButton = findViewById(R.id.buttonBuscar);
        searchEditText = findViewById(R.id.user_query);
        AppUtils.setTranslatedHint(this, searchEditText, getString(R.string.texto_buscador), null);
        closeSearchButton =  findViewById(R.id.buttonCerrarBuscador);
        titleLayout = findViewById(R.id.layoutTitulo);
    }

    /**
     * With showRefreshIndicator true the swipe spinner shows and the progress bar is hidden; with
     * false it is the other way round. The list and the empty view stay hidden until showResults
     * or showLoadError makes the list visible again.
     */
    private void loadNearbyStations(double latitude, double longitude, boolean showRefreshIndicator) {
        swipeRefreshLayout.setRefreshing(showRefreshIndicator);
        progressBar.setVisibility(showRefreshIndicator ? View.INVISIBLE : View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);

        // Success and error arrive as untyped values and are cast here; the success list enters
        // the two background steps.
        ApiClient.loadNearbyTrains(
                this,
                latitude,
                longitude,
                stations -> onStationsLoaded((List<EstacionPrevisiones>) stations),
                errorId -> showLoadError(latitude, longitude, (Integer) errorId)
        );
    }

    private Unit showLoadError(
            double latitude,
            double longitude,
            Integer errorId
    ) {
        // Makes the list visible again, so earlier results stay on screen under the dialog.
        progressBar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);

        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(UiText.errorGenericoComunicacion.getT())
                .setPositiveButton(
                        UiText.aceptar.getT(),
                        (dialog, which) -> retryNearbyStations(latitude, longitude, dialog, which)
                )
                .setNegativeButton(
                        UiText.cancelar.getT(),
                        this::onErrorCancelled
                )
                .show();
        return Unit.INSTANCE;
    }

    /**
     * First of two background steps: line lookup, then station matching. The second step starts
     * only after the first has posted back to the UI thread, and both use the same response list.
     */
    private Unit onStationsLoaded(List<EstacionPrevisiones> stations) {
        collectLinesInBackground(
                stations,
                foundLines ->
                        deliverStations(stations, (Set) foundLines)
        );
        return Unit.INSTANCE;
    }

    private void deliverStations(List<EstacionPrevisiones> stations, Set foundLines) {
        matchInBackground(
                stations,
                matchedStations ->
                        showResults(stations, foundLines, (Set) matchedStations)
        );
    }

    private void showResults(
            List<EstacionPrevisiones> stations,
            Set foundLines,
            Set matchedStations
    ) {
        // The adapter receives the new data before the spinners stop and the list becomes visible.
        updateAdapter(stations, foundLines, matchedStations);

        swipeRefreshLayout.setRefreshing(false);

        progressBar.setVisibility(View.INVISIBLE);

        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the title, shows the search field and forces the soft keyboard open on it.
     */
    private void showSearch(View v) {
        titleLayout.setVisibility(View.GONE);
        closeSearchButton.setVisibility(View.VISIBLE);

        searchEditText.setVisibility(View.VISIBLE);

        titleView.animate()
                .alpha(0f)
                .setDuration(200)
                .start();

        searchEditText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInputFromWindow(
                searchEditText.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED,
                0
        );
    }

    /**
     * Handles only the keyboard search action and consumes it by returning true; other actions
     * return false so default handling applies. Normal mode rebuilds the list and treats an empty
     * query as null; nearby mode filters inside the adapter.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            switch (mode) {
                case NORMAL:
                    loadStations((searchEditText.getText().toString().length() > 0) ? searchEditText.getText().toString() : null);
                    break;
                case ESTACIONES_CERCANAS:
                    filterNearbyStations(searchEditText.getText());
                    break;
            }

            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void hideSearch(View v) {
        titleLayout.setVisibility(View.VISIBLE);
        closeSearchButton.setVisibility(View.GONE);

        searchEditText.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);

        titleView.animate()
                .alpha(1f)
                .setDuration(800)
                .start();

        // Clearing the text fires onTextChanged, which restores the full list in normal mode or
        // clears the adapter filter in nearby mode.
        searchEditText.setText("");
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }

    private void setupListeners() {
        // A refresh only has an effect in nearby mode after a fix has been received.
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        searchButton.setOnClickListener(this::showSearch);
        closeSearchButton.setOnClickListener(this::hideSearch);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (mode) {
                    case NORMAL:
                        loadStations((s.toString().length() > 0) ? s.toString() : null);
                        break;
                    case ESTACIONES_CERCANAS:
                        filterNearbyStations(s);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * The empty view depends only on the response list, even when no adapter exists. The current
     * search text is applied again so a refresh keeps the user's filter.
     */
    private void updateAdapter(List<EstacionPrevisiones> stations, Set lines, Set stationLins) {
        StationsAdapter adapter = stationAdapter;
        emptyView.setVisibility(stations.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        if(adapter != null) {
            adapter.setLines(lines);
            adapter.setStationLines(stationLins);
            adapter.setStations(stations);
            adapter.setSearchText(searchEditText.getText());
        }
    }

    private void collectLinesInBackground(
            List<EstacionPrevisiones> stations,
            DateCallback callback
    )
    {
        // Without the looper thread the callback is never invoked.
        if (backgroundHandler == null) return;

        backgroundHandler.post(() ->
                collectLineIds(stations, callback));
    }

    /**
     * Runs on the background thread. The set removes duplicate lines across predictions; lines
     * not stored locally are left out.
     */
    private void collectLineIds(
            List<EstacionPrevisiones> stations,
            DateCallback callback
    )
    {
        Set lines = new HashSet<>();
        for (EstacionPrevisiones station : stations) {
            for (RespuestaPrevisionTiempos arrival :station.getPrevisiones()) {
                Linea linea = LineStore.findLineaByFgvId(this, arrival.getLineId());
                if (linea != null) lines.add(linea);
            }
        }
        // The result is handed back on the UI thread because the callback chain updates views.
        runOnUiThread(() -> postLineCallback(callback, lines));
    }

    private static void postLineCallback(DateCallback callback, Set lines) { callback.onResult(lines);}

    private void matchInBackground(
            List<EstacionPrevisiones> stations,
            DateCallback callback) {
        if (backgroundHandler == null) return;
        backgroundHandler.post(() ->
                matchPredictionsToStations(stations, callback));
    }

    /**
     * Runs on the background thread. For each response station it finds the cached station with
     * the same id by linear scan and adds that record to the set. Unknown ids are skipped, and the
     * set holds each cached record once.
     */
    private void matchPredictionsToStations(
            List<EstacionPrevisiones> stations,
            DateCallback callback)
    {
        Set<EstacionDetalle> matched = new HashSet<>();
        for (EstacionPrevisiones station : stations) {
            for (EstacionDetalle known : (ArrayList<EstacionDetalle>) PrincipalActivity.listaEstaciones) {
                if (known.getId() == station.getEstacion().getId()) {
                    matched.add(known);
                    break;
                }
            }
        }
        // Posted back to the UI thread, where showResults updates the views.
        runOnUiThread(() -> postStationCallback(callback, matched));
    }

    private static void postStationCallback(DateCallback callback, Set matchedStations) { callback.onResult(matchedStations);}
}
