/*
 * Shows the detail screen of one station. onCreate reads a station and an optional line from the
 * intent, then fills the header, the two rows of line badges, a notice count, the deduplicated EMT
 * bus lines and the points of interest from local DAOs. bindStation ends by starting
 * PeriodicRefresher, which asks ApiClient for arrival predictions at once and then every 60
 * seconds. Each response is rendered by showPrevisiones as rows, and each row has a live
 * CountDownHelper and an optional capacity label. The countdowns list is shared across responses
 * and lifecycle: stopped on pause and before each redraw, and restarted on resume.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;
import app.util2.DateParser;
import app.prefs.SettingsStore;
import app.storage.FavoriteStationDao;
import app.storage.IncidenciaDao;
import app.storage.LineStore;
import app.storage.LineaEmtsDao;
import app.storage.PuntoInteresDao;
import app.storage.TextoDao;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

import countdown.CountDownHelper;

import api.ApiClient;

import model.EstacionDetalle;
import model.LineDetail;
import model.TextViewNameComparator;

import scheduler.TaskScheduler;

import fonts.FontUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.AforoBloqueado;
import com.daldatec.transporte.ObjetosComunicaciones.HorariosPrevisionResponse;
import com.daldatec.transporte.ObjetosComunicaciones.Linea;
import com.daldatec.transporte.ObjetosComunicaciones.LineaEMTS;
import com.daldatec.transporte.ObjetosComunicaciones.PrevisionTiempo;
import com.daldatec.transporte.ObjetosComunicaciones.PuntoInteres;
import com.daldatec.transporte.ObjetosComunicaciones.RangoAforo;
import com.daldatec.transporte.ObjetosComunicaciones.RespuestaPrevisionTiempos;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;
import com.daldatec.transporte.app.ui.module.horarios.HorariosActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.drawer.DrawerHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Callers must put an EstacionDetalle under POSITION_EXTRA, because bindStation and the click
 * handlers read station without a null check; ROUTE_EXTRA may be absent.
 */
public class EstacionFichaActivity extends ParentActivity {

    /* INTERNAS */
    LineDetail parentObject;
    /**
     * Required station, read by bindStation, openHorarios, openIncidencias, toggleFavorite and the
     * periodic refresh.
     */
    EstacionDetalle station;

    /* REFERENCIAS A VISTAS */
    Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    ImageView menuButton;
    TextView titleFirst;
    TextView titleSecond;
    ImageView searchIcon;
    TextView searchCancelButton;
    EditText searchField;
    View searchContainer;
    MyAppBarLayout appBarLayout;
    FloatingActionButton favoriteButton;
    FloatingActionButton horariosButton;
    FloatingActionButton secondaryFab;
    CollapsingToolbarLayout collapsingToolbar;
    MyTextView subtitleOne;
    TextView addressLabel;
    TextView nameLabel;
    MyTextView subtitleTwo;
    /**
     * Receives a second copy of every badge, spaced with right margins; lineBadgesStart holds the
     * first copy, spaced with left margins.
     */
    LinearLayout lineBadgesEnd;
    LinearLayout lineBadgesStart;
    MyTextView infoLabelOne;
    MyTextView scheduleLabel;

    /**
     * Shows the size of previsiones with singular or plural wording, tinted with the primary color
     * in applyTheme.
     */
    TextView previsionCountLabel;
    LinearLayout previsionContainer;
    MyTextView emtLinesLabel;
    LinearLayout emtLinesContainer;
    MyTextView interestsLabel;
    LinearLayout interestsContainer;

    /**
     * Opens IncidenciasActivity with the notice list; hideEmptyPanels hides it when that list is
     * empty.
     */
    View incidenciasButton;

    View emtSectionOne;
    View emtSectionTwo;
    View emtSectionThree;
    View emtSectionFour;

    View interestSectionOne;
    View interestSectionTwo;
    View interestSectionThree;
    View interestSectionFour;

    View previsionSectionOne;
    View previsionSectionTwo;
    View previsionSectionThree;
    View previsionSectionFour;

    View extraSectionOne;
    View extraSectionTwo;

    private TextView aforoBloqueadoLabel;

    /**
     * Kept in sync by the drawer listener in setupDrawer, and read by toggleDrawer and
     * onBackPressed to choose between opening and closing.
     */
    boolean isDrawerOpen = false;
    /**
     * Title alphas captured by openSearch just before fading both titles to 0, so closeSearch can
     * animate back to the pre-search state.
     */
    float savedTitleAlpha;
    float savedSubtitleAlpha;

    /**
     * One helper per arrival row currently on screen. Each helper must be stopped before the list
     * is cleared, or it would keep ticking on a row that showPrevisiones has removed.
     */
    private List<CountDownHelper> countdowns = new ArrayList<>();
    /**
     * Started at the end of bindStation and shut down in onDestroy.
     */
    private final PeriodicRefresher refresher = new PeriodicRefresher();
    /**
     * Pads to at least two digits, so 5 becomes "05" and 12 stays "12".
     */
    private DecimalFormat minutesFormat = new DecimalFormat("00");

    /**
     * Success callback of requestHorarios. Old countdowns are stopped before the list is cleared,
     * then rebuilt from the new response. It returns Unit because ApiClient takes Kotlin function
     * types.
     */
    private Unit onPrevisionLoaded(HorariosPrevisionResponse response) {
        stopCountdowns();
        countdowns.clear();
        showPrevisiones(response);
        return Unit.INSTANCE;
    }

    /**
     * The error code is not inspected; any failure hides the arrival panels.
     */
    private Unit onPrevisionError(Integer errorCode) {
        hidePrevisionPanels();
        return Unit.INSTANCE;
    }

    /**
     * Notices found by IncidenciaDao for the relevant lines, rebuilt by bindStation and passed
     * whole to IncidenciasActivity as an extra.
     */
    ArrayList previsiones;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estacion_ficha);

        // The extras are read after the toolbar is set up; a missing ROUTE_EXTRA leaves
        // parentObject null, which bindStation handles.
        initToolbars();
        parentObject = (LineDetail) getIntent().getSerializableExtra(ROUTE_EXTRA);
        station = (EstacionDetalle) getIntent().getSerializableExtra(POSITION_EXTRA);

        // bindViews has to run before the calls below, because each of them reads the view fields
        // it assigns.
        bindViews();
        setupDrawer();
        applyTheme();
        setupListeners();
        // Runs last because it needs every bound view, the drawer and the theme in place, and it
        // starts the refresher whose first request goes out immediately.
        bindStation();
    }

    private void initToolbars() {
        toolbar = findViewById(R.id.estacion_ficha_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Used when the station has no notices. It hides the whole notices block, including the button
     * that would open IncidenciasActivity with an empty list.
     */
    private void hideEmptyPanels() {
        previsionSectionOne.setVisibility(View.GONE);
        incidenciasButton.setVisibility(View.GONE);
        previsionSectionTwo.setVisibility(View.GONE);
        scheduleLabel.setVisibility(View.GONE);
        previsionSectionThree.setVisibility(View.GONE);
        previsionCountLabel.setVisibility(View.GONE);
        previsionSectionFour.setVisibility(View.GONE);
    }

    private void applyTheme() {

        // The primary color brightened by 30 through AppUtils is used only for the three floating
        // buttons; the bars and the count label use the unmodified primary color.
        int toolbarColor = SettingsStore.getPrimaryColor(this);
        toolbarColor = AppUtils.adjustBrightness(toolbarColor, 30);

        // A single state entry with a single color, so the button is tinted with the brightened
        // primary color.
        favoriteButton.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[]{0}},
                new int[]{toolbarColor}));
        horariosButton.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[]{0}},
                new int[]{toolbarColor}));
        secondaryFab.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[]{0}},
                new int[]{toolbarColor}));
        collapsingToolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        previsionCountLabel.setTextColor(SettingsStore.getPrimaryColor(this));

        // Tints the search field's background drawable white with SRC_IN.
        searchField.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_lupa);
        drawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Fills every static section from the station and local storage in a fixed order: the header,
     * the favorite icon, the badges, the notice count, the EMT lines and the points of interest.
     * It then starts the periodic arrival refresh.
     */
    final void bindStation() {
        // The prompt is followed by a space and the line's short name when a line was passed in,
        // and by nothing otherwise.
        AppUtils.setTranslatedText(this, searchField, getString(R.string.estacion_ficha_busqueda), parentObject != null ? " " + parentObject.getNombreCorto() : "");

        titleSecond.setText(station.getNombre());
        nameLabel.setText(station.getNombre());
        addressLabel.setText(station.getDireccion());

        // The filled heart needs both a stored favorite and a user email. A signed-out user always
        // sees the empty heart, even when the DAO still lists the station.
        if (FavoriteStationDao.isFavoriteStation(this, station.getId()) && SettingsStore.getUserEmail(this) != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_corazon);
            drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP));
            favoriteButton.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_corazon_vacio);
            drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP));
            favoriteButton.setImageDrawable(drawable);
        }

        // Both rows are cleared first so a repeated call does not stack duplicate badges.
        lineBadgesStart.removeAllViews();
        lineBadgesEnd.removeAllViews();

        // Each row has its own first badge, which gets no margin.
        boolean isFirst = true;
        boolean isFirstEnd = true;
        // Two separate TextViews are built for each line, because an Android view can have only
        // one parent and each row needs its own copy.
        for (Linea linea : (ArrayList<Linea>) station.getLineas()) {

            TextView badgeLine = new TextView(this);
            // Every "L" in the short name is removed, so "L10" shows as "10".
            badgeLine.setText(linea.getNombreCorto().replace("L", ""));
            badgeLine.setTextColor(getResources().getColor(R.color.colorWhite));
            Drawable drawable = getResources().getDrawable(R.drawable.bg_badge_line);
            // The line's color string goes through Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.SRC_ATOP));
            badgeLine.setBackground(drawable);
            badgeLine.setTypeface(FontUtils.getTypeface(this));
            badgeLine.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Each badge is a square whose side comes from the same dimension resource.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.estacion_ficha_bloquelineas_linimagen_medida), (int) getResources().getDimension(R.dimen.estacion_ficha_bloquelineas_linimagen_medida));
            // In the start row only badges after the first get a left margin, which spaces them
            // apart while the first sits flush.
            if (!isFirst) {
                params.setMargins((int) getResources().getDimension(R.dimen.estacion_ficha_bloquelineas_linimagen_margen), 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
                isFirst = false;
            }
            badgeLine.setLayoutParams(params);
            lineBadgesStart.addView(badgeLine);

            badgeLine = new TextView(this);
            badgeLine.setText(linea.getNombreCorto().replace("L", ""));
            badgeLine.setTextColor(getResources().getColor(R.color.colorWhite));
            drawable = getResources().getDrawable(R.drawable.bg_badge_line);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.SRC_ATOP));
            badgeLine.setBackground(drawable);
            badgeLine.setTypeface(FontUtils.getTypeface(this));
            badgeLine.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.estacion_ficha_bloquelineas_linimagen_medida), (int) getResources().getDimension(R.dimen.estacion_ficha_bloquelineas_linimagen_medida));
            // The end row mirrors this with right margins after its first badge.
            if (!isFirstEnd) {
                params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.estacion_ficha_bloquelineas_linimagen_margen), 0);
            } else {
                params.setMargins(0, 0, 0, 0);
                isFirstEnd = false;
            }

            badgeLine.setLayoutParams(params);
            lineBadgesEnd.addView(badgeLine);
        }

        previsiones = new ArrayList<>();
        // With no line given, the notices of all the station's lines are concatenated. addAll does
        // no deduplication, so a notice returned for two lines appears twice.
        if (parentObject == null) {
            for (Linea linea : (ArrayList<Linea>) station.getLineas()) {
                previsiones.addAll(IncidenciaDao.findByLineaId(this, linea.getId()));
            }
        } else {
            previsiones.addAll(IncidenciaDao.findByLineaId(this, parentObject.getId()));
        }
        // A count of 0 shows only the zero text, 1 shows "1 " plus the singular text, and 3 shows
        // "3 " plus the plural text. Each text comes from TextoDao, keyed by the string resource.
        previsionCountLabel.setText(previsiones.size() == 0 ?
                TextoDao.findOrDefault(this, getString(R.string.estacion_ficha_arriboscero)).getTexto() :
                (previsiones.size() == 1 ?
                        previsiones.size() + " " + TextoDao.findOrDefault(this, getString(R.string.estacion_ficha_arriboscantidadsing)).getTexto() :
                        previsiones.size() + " " + TextoDao.findOrDefault(this, getString(R.string.estacion_ficha_arriboscantidadpl)).getTexto()));

        // With no notices, the whole notices block is hidden as well.
        if (previsiones.size() == 0) {
            hideEmptyPanels();
        }

        ArrayList<LineaEMTS> emtList = LineaEmtsDao.findByEstacion(this, station.getId());
        ArrayList<String> emtListFlat = new ArrayList<>();
        ArrayList<TextView> emterzos = new ArrayList<>();

        if (emtList.size() > 0) {
            for (LineaEMTS linea : emtList) {
                // Entries are deduplicated by their "codigo.-nombre" label, so two records with
                // code 5 and the same name produce one "5.-name" row.
                if (!emtListFlat.contains(linea.getCodigo() + ".-" + linea.getNombre())) {
                    TextView emtLine = new TextView(this);
                    emtLine.setTextColor(getResources().getColor(R.color.estacion_ficha_emt_lineastext));
                    emtLine.setText(linea.getCodigo() + ".-" + linea.getNombre());
                    emtListFlat.add(linea.getCodigo() + ".-" + linea.getNombre());
                    emtLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.estacion_ficha_emt_lineastextsize));
                    emtLine.setTypeface(FontUtils.getTypeface(this));
                    emterzos.add(emtLine);
                }
            }
        } else {
            // With no EMT lines, the label, the container and the four surrounding section views
            // are all hidden.
            emtSectionOne.setVisibility(View.GONE);
            emtSectionTwo.setVisibility(View.GONE);
            emtLinesLabel.setVisibility(View.GONE);
            emtSectionThree.setVisibility(View.GONE);
            emtLinesContainer.setVisibility(View.GONE);
            emtSectionFour.setVisibility(View.GONE);
        }


        // Sorting with TextViewNameComparator runs in both branches; an empty list simply adds
        // nothing.
        Collections.sort(emterzos, new TextViewNameComparator());
        for (TextView emtLine : emterzos) {
            LinearLayout.LayoutParams emtParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            emtLinesContainer.addView(emtLine, emtParams);
        }

        // Each point of interest adds two stacked TextViews, a name and then an address, to the
        // same container.
        ArrayList<PuntoInteres> puntosInteres = PuntoInteresDao.findByEstacionId(this, station.getId());
        if (puntosInteres.size() > 0) {
            int i = 0;
            for (PuntoInteres punto : puntosInteres) {
                LinearLayout.LayoutParams nombreParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Names after the first get a 3 dp top margin converted to pixels; the first (i =
                // 0) gets 0, so the block starts flush.
                nombreParams.setMargins(0, i > 0 ? (int) AppUtils.dpToPx(3.0F, this) : 0, 0, 0);
                TextView nombre = new TextView(this);
                nombre.setTextColor(getResources().getColor(R.color.estacion_ficha_interes_titulo));
                nombre.setText(punto.getNombre());
                nombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.estacion_ficha_emt_lineastextsize));
                nombre.setTypeface(FontUtils.getTypeface(this));
                interestsContainer.addView(nombre, nombreParams);
                // The address has no margin, so it sits directly under its name.
                LinearLayout.LayoutParams direccionParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView direccion = new TextView(this);
                direccion.setTextColor(getResources().getColor(R.color.estacion_ficha_emt_lineastext));
                direccion.setText(punto.getDireccion());
                direccion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.estacion_ficha_emt_lineastextsize));
                direccion.setTypeface(FontUtils.getTypeface(this));
                interestsContainer.addView(direccion, direccionParams);
                i++;
            }
        } else {
            // With no points of interest, the label, the container and the four section views are
            // hidden.
            interestSectionTwo.setVisibility(View.GONE);
            interestSectionOne.setVisibility(View.GONE);
            interestsLabel.setVisibility(View.GONE);
            interestSectionThree.setVisibility(View.GONE);
            interestsContainer.setVisibility(View.GONE);
            interestSectionFour.setVisibility(View.GONE);
        }
        // The first prediction request is scheduled with zero delay, so arrivals load right after
        // the static content.
        refresher.start();
    }

    /**
     * The label is shown only when getHasta is non-null. A value matching dd/MM/yyyy HH:mm:ss is
     * reduced to its HH:mm part, and a value DateParser cannot parse is shown unchanged.
     */
    private void showAforoBloqueado(AforoBloqueado aforoBloqueado) {
        String aforoHasta = aforoBloqueado.getHasta();
        boolean isBlocked = aforoHasta != null;
        if (isBlocked) {
            BaseDateTime parsedTime = DateParser.parse(aforoHasta, "dd/MM/yyyy HH:mm:ss");
            String formattedTime = parsedTime != null
                    ? parsedTime.toString("HH:mm")
                    : aforoHasta;

            AppUtils.setTranslatedText(
                    EstacionFichaActivity.this,
                    aforoBloqueadoLabel,
                    getString(R.string.previsionData_aforoHasta),
                    " " + formattedTime
            );
        }

        aforoBloqueadoLabel.setVisibility(isBlocked ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from onResume to restart the helpers that onPause stopped.
     */
    private void startCountdowns() {
        // Iniciando los countdowns
        for (CountDownHelper countdown : countdowns) {
            countdown.start();
        }
    }

    /**
     * Called from onPause and before every redraw of the arrival rows.
     */
    private void stopCountdowns() {
        for (CountDownHelper countdown : countdowns) {
            countdown.stop();
        }
    }

    /**
     * Asynchronous: the result arrives through onPrevisionLoaded or onPrevisionError, not as a
     * return value.
     */
    private void requestHorarios(long stationId) {
        ApiClient.loadPrevisiones(this, stationId,
                response -> onPrevisionLoaded(response),
                error -> onPrevisionError(error));
    }

    private void setupListeners() {
        // The heights are read in post() callbacks, after layout, when getHeight returns the
        // measured size. One-element arrays give the later listener lambda a mutable slot it can
        // read.
        int[] appBarHeights = new int[1];
        appBarLayout.post(() -> measureAppBar(appBarHeights));

        int[] toolbarHeights = new int[1];
        toolbar.post(() -> measureToolbar(toolbarHeights));

        // Kept in a local variable so the same listener instance can also be handed to
        // closeSearch.
        MyAppBarLayout.OnStateChangedListener stateListener = (appBarLayout, i, state) ->
                onAppBarOffsetChanged(appBarHeights, toolbarHeights, appBarLayout, i, state);
        ((MyAppBarLayout) findViewById(R.id.estacion_ficha_appbar)).setOnAppBarLayoutStateChangedListener(stateListener);

        searchIcon.setOnClickListener(this::openSearch);
        // The cancel button passes the app bar state listener on to SearchCloseAnimatorListener.
        searchCancelButton.setOnClickListener(i -> closeSearch(stateListener, i));
        secondaryFab.setOnClickListener(EstacionFichaActivity::onNoopClick);
        horariosButton.setOnClickListener(this::openHorarios);
        incidenciasButton.setOnClickListener(this::openIncidencias);
        favoriteButton.setOnClickListener(this::toggleFavorite);
        searchField.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * Looks up every view field once. The same toolbar setup appears here, in initToolbars and in
     * setupDrawer.
     */
    private void bindViews() {
        drawerLayout = findViewById(R.id.layout_drawer);
        drawerContent = findViewById(R.id.left_drawer);
        menuButton = findViewById(R.id.toolbarori_image);

        toolbar = findViewById(R.id.estacion_ficha_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleFirst = findViewById(R.id.estacion_ficha_tittle_one);
        titleSecond = findViewById(R.id.estacion_ficha_tittle_two);

        addressLabel = findViewById(R.id.estacion_ficha_bloqueinfo_direccion);
        nameLabel = findViewById(R.id.estacion_ficha_bloqueinfo_nombre);

        appBarLayout = findViewById(R.id.estacion_ficha_appbar);
        favoriteButton = findViewById(R.id.estacion_ficha_bloqueinfo_fav);
        horariosButton = findViewById(R.id.estacion_ficha_horarios);
        collapsingToolbar = findViewById(R.id.collapsingtoolbar);
        secondaryFab = findViewById(R.id.info_fab);
        subtitleOne = findViewById(R.id.estacion_ficha_subtittle_one);
        subtitleTwo = findViewById(R.id.estacion_ficha_subtittle_two);

        lineBadgesEnd = findViewById(R.id.estacion_ficha_bloquelineas_linimagentwo);
        lineBadgesStart = findViewById(R.id.estacion_ficha_bloquelineas_linimagenone);

        infoLabelOne = findViewById(R.id.estacion_ficha_infoone);
        scheduleLabel = findViewById(R.id.estacion_ficha_schedulelabel);
        previsionCountLabel = findViewById(R.id.estacion_ficha_arriboscantidad);
        emtLinesLabel = findViewById(R.id.estacion_ficha_emt_lineas);
        emtLinesContainer = findViewById(R.id.estacion_ficha_emt_lineastexts);
        interestsLabel = findViewById(R.id.estacion_ficha_interes_texto);
        interestsContainer = findViewById(R.id.estacion_ficha_interes_contenidos);

        incidenciasButton = findViewById(R.id.estacion_ficha_schedulescontent);
        emtSectionOne = findViewById(R.id.estacion_ficha_emtsectionone);
        emtSectionTwo = findViewById(R.id.estacion_ficha_emtsectiontwo);
        emtSectionThree = findViewById(R.id.estacion_ficha_emtsectionthree);
        emtSectionFour = findViewById(R.id.estacion_ficha_emtsectionfour);
        interestSectionOne = findViewById(R.id.estacion_ficha_interestsection);
        interestSectionTwo = findViewById(R.id.estacion_ficha_interestsectiontwo);
        interestSectionThree = findViewById(R.id.estacion_ficha_interestsectionthree);
        interestSectionFour = findViewById(R.id.estacion_ficha_interestsectionfour);
        previsionSectionOne = findViewById(R.id.estacion_ficha_previsionsection);
        previsionSectionTwo = findViewById(R.id.estacion_ficha_previsionsectiontwo);
        previsionSectionThree = findViewById(R.id.estacion_ficha_previsionthree);
        previsionSectionFour = findViewById(R.id.estacion_ficha_previsionfour);

        extraSectionOne = findViewById(R.id.estacion_ficha_extrasectionone);
        extraSectionTwo = findViewById(R.id.estacion_ficha_extrasectiontwo);

        searchIcon = findViewById(R.id.estacion_search_image);
        searchField = findViewById(R.id.estacion_search_field);
        // The search hint is translated through AppUtils at bind time, with no suffix.
        AppUtils.setTranslatedHint(this, searchField, getString(R.string.estacion_ficha_buscar_ejemplo), null);
        searchCancelButton = findViewById(R.id.estacion_search_cancel);

        searchContainer = findViewById(R.id.estacion_search_blocktwo);

        previsionContainer = findViewById(R.id.estacion_ficha_arribosprovisiones);
        aforoBloqueadoLabel = findViewById(R.id.estacion_ficha_aforo_bloqueado);
    }

    /**
     * The drawer listener's open and close callbacks keep isDrawerOpen current, and the menu
     * button toggles the drawer based on that flag.
     */
    private void setupDrawer() {
        toolbar = findViewById(R.id.estacion_ficha_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The activity title comes from the tag of titleFirst, passed to AppUtils.
        AppUtils.setActivityTitle(this, titleFirst.getTag());

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpen = false;
            }
        });

        new ActionBarDrawerToggle(this, drawerLayout, R.string.openDrawer, R.string.closeDrawer);

        menuButton.setOnClickListener(this::toggleDrawer);
    }

    /**
     * Runs from the post() in setupListeners and stores the measured app bar height into the
     * shared slot.
     */
    private void measureAppBar(int[] appBarHeights) {
        appBarHeights[0] = appBarLayout.getHeight();
    }

    /**
     * Only the IME search action is handled: it opens ResultadosBusquedaActivity with the raw
     * field text as the filter and returns true to consume the event. Any other action returns
     * false, leaving default handling in place.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Intent intent = new Intent(EstacionFichaActivity.this, ResultadosBusquedaActivity.class);
            intent.putExtra(ResultadosBusquedaActivity.EXTRA_FILTRO, searchField.getText().toString());
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Runs from the post() in setupListeners and stores the toolbar height into the shared slot.
     */
    private void measureToolbar(int[] toolbarHeights) {
        toolbarHeights[0] = toolbar.getHeight();
    }

    // Funde los títulos según el desplazamiento de la barra superior
    private void onAppBarOffsetChanged(int[] appBarHeights, int[] toolbarHeights, AppBarLayout appBarLayout, int i, MyAppBarLayout.ScrollState scrollState) {
        // The fade range is the app bar height minus the toolbar height. With 500 and 150 px the
        // range is 350: i = 0 gives desviacion 350, so titleFirst alpha is 1 and titleSecond 0. i
        // = -175 gives 0.5 each, and i = -350 gives the reverse.
        int altoAlternativo = appBarHeights[0];
        int altoToolbar = toolbarHeights[0];
        Log.e("LOG", i + " -> altoInicial - altoToolbar =  " + (altoAlternativo - altoToolbar));

        int desviacion = i + (altoAlternativo - altoToolbar);

        Log.e("LOG", "desviacion = " + desviacion);

        titleFirst.setAlpha((float) desviacion / (float) (altoAlternativo - altoToolbar));
        titleSecond.setAlpha(1 - ((float) desviacion / (float) (altoAlternativo - altoToolbar)));
    }

    /**
     * Swaps the search icon block for the field and cancel button. It saves both title alphas
     * before the 200 ms fade to 0, then focuses the field and forces the soft keyboard open.
     */
    private void openSearch(View view) {
        searchContainer.setVisibility(View.GONE);
        searchCancelButton.setVisibility(View.VISIBLE);
        searchField.setVisibility(View.VISIBLE);

        savedTitleAlpha = titleFirst.getAlpha();
        savedSubtitleAlpha = titleSecond.getAlpha();

        titleFirst.animate().alpha(0).setDuration(200).start();
        titleSecond.animate().alpha(0).setDuration(200).setListener(new SearchOpenAnimatorListener(this)).start();

        searchField.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(
                searchField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Reverses openSearch: it restores the saved alphas over 800 ms, clears the typed text, and
     * hides the keyboard only when some view currently holds focus.
     */
    private void closeSearch(MyAppBarLayout.OnStateChangedListener stateListener, View i) {
        searchContainer.setVisibility(View.VISIBLE);
        searchCancelButton.setVisibility(View.GONE);
        searchField.setVisibility(View.GONE);
        titleFirst.setVisibility(View.VISIBLE);

        titleFirst.animate().alpha(savedTitleAlpha).setDuration(800).start();
        titleSecond.animate().alpha(savedSubtitleAlpha).setDuration(800)
                .setListener(new SearchCloseAnimatorListener(this, stateListener))
                .start();

        searchField.setText("");

        View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    private static void onNoopClick(View view) {
    }

    /**
     * The whole station goes to HorariosActivity as a Serializable extra.
     */
    private void openHorarios(View view) {
        Intent intent = new Intent(EstacionFichaActivity.this, HorariosActivity.class);
        intent.putExtra(HorariosActivity.EXTRA_ESTACION, station);
        startActivity(intent);
    }

    /**
     * The station's accesses and the notice list built by bindStation are passed as extras.
     */
    private void openIncidencias(View view) {
        Intent intent = new Intent(EstacionFichaActivity.this, IncidenciasActivity.class);
        intent.putExtra(IncidenciasActivity.ACCESS_EXTRA, station.getAccesos());
        intent.putExtra(IncidenciasActivity.NOTICES_EXTRA, previsiones);
        startActivity(intent);
    }

    /**
     * A user without a stored email is sent to LoginActivity with RETURN_EXTRA set to true, and
     * nothing else happens. Otherwise the request with the station id and user token is enqueued,
     * and its outcome is left to FavoriteStationCallback.
     */
    private void toggleFavorite(View view) {
        if (SettingsStore.getUserEmail(this) == null) {
            Intent intent = new Intent(EstacionFichaActivity.this, LoginActivity.class);
            intent.putExtra(LoginActivity.RETURN_EXTRA, true);
            startActivity(intent);
            return;
        }

        ApiClient.createUserPostApi(this)
                .crearEstacionfavorita(
                        station.getId(),
                        SettingsStore.getUserTokenOrDefault(this),
                        "a"
                )
                .enqueue(new FavoriteStationCallback(this));
    }

    /**
     * Chooses open or close from the flag kept by the drawer listener, not from the drawer's own
     * state.
     */
    private void toggleDrawer(View view) {
        if (!isDrawerOpen) {
            drawerLayout.openDrawer(drawerContent);
        } else {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    /**
     * Hours are omitted when 0, minutes only when both hours and minutes are 0, and seconds are
     * always shown. For example (1,5,3) gives "1h 05m 03s", (0,5,3) gives "05m 03s", (0,0,7) gives
     * "07s" and (2,0,9) gives "2h 00m 09s".
     */
    private Unit formatCountdown(TextView target, Integer hours,
                                 Integer minutes, Integer seconds) {
        String text = (hours == 0 ? "" : hours + "h ") +
                (hours == 0 && minutes == 0 ? "" :
                        minutesFormat.format(minutes) + "m ") +
                minutesFormat.format(seconds) + "s";
        target.setText(text);
        return Unit.INSTANCE;
    }

    /**
     * Shows the panels, removes the old rows and adds one row for each prediction that has both a
     * locally known line and a time. If none qualified, hasUpdates stays false and the panels are
     * hidden again.
     */
    private void showPrevisiones(HorariosPrevisionResponse response) {
        showAforoBloqueado(response.getAforoBloqueado());

        findViewById(R.id.estacion_ficha_arribossection).setVisibility(View.VISIBLE);
        findViewById(R.id.estacion_ficha_arribossectiontwo).setVisibility(View.VISIBLE);
        findViewById(R.id.estacion_ficha_infoone).setVisibility(View.VISIBLE);
        previsionContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.estacion_ficha_extrasectionthree).setVisibility(View.VISIBLE);
        previsionContainer.removeAllViews();
        boolean hasUpdates = false;

        for (RespuestaPrevisionTiempos respuesta : response.getPrevisiones()) {

            for (PrevisionTiempo previsionTiempo : respuesta.getPrevisionesTiempos()) {
                // The response carries an FGV line id, which is resolved against local storage to
                // get the badge text and color.
                Linea line = LineStore.findLineaByFgvId(this, respuesta.getLineId());
                DateTime previsionTiempoTime = previsionTiempo.getFecha();
                // A prediction whose line is unknown locally, or which has no time, is skipped
                // with no row.
                if (line != null && previsionTiempoTime != null) {

                    View v = LayoutInflater
                            .from(EstacionFichaActivity.this)
                            .inflate(R.layout.cell_horario_train, null);
                    TextView lineBadgeView = v.findViewById(R.id.cell_horario_train_line);
                    TextView destinationView = v.findViewById(R.id.cell_horario_train_destination);
                    TextView countdownView = v.findViewById(R.id.cell_horario_train_countdown);
                    TextView aforoPorcView = v.findViewById(R.id.cell_horario_train_aforoPorc);
                    destinationView.setText(previsionTiempo.getDestino());
                    // The badge shows the line's FGV id, converted to text by concatenation with
                    // an empty string.
                    lineBadgeView.setText("" + line.getIdFGV());
                    Drawable drawable = getResources().getDrawable(R.drawable.bg_badge_line);
                    drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(line.getColor()), PorterDuff.Mode.SRC_ATOP));
                    lineBadgeView.setBackground(drawable);

                    previsionContainer.addView(v);
                    // Placeholder text until the helper's first tick overwrites it.
                    countdownView.setText("00s");
                    // Counts toward the predicted time with a 1000 ms tick; each tick formats
                    // hours, minutes and seconds into this row's countdownView only.
                    CountDownHelper countdown = new CountDownHelper(previsionTiempoTime, 1000L, (hours, minutes, seconds) -> formatCountdown(countdownView, (Integer) hours, (Integer) minutes, (Integer) seconds));
                    Integer aforoPorc = previsionTiempo.getCapacity();

                    if (aforoPorc != null) {
                        // The capacity percentage picks a configured range that supplies a color
                        // and a literal. With no range the text stays as, for example, "40%" in
                        // black; with a range, "40%" is passed through getLiteral.
                        RangoAforo rangoAforo = response.getConfiguracionAforo().getRangoAforo(aforoPorc);
                        int color = rangoAforo == null ? Color.BLACK : rangoAforo.getColor();
                        String aforoText = aforoPorc + "%";
                        if (rangoAforo != null) {
                            aforoText = rangoAforo.getLiteral(aforoText);
                        }
                        aforoPorcView.setText(aforoText);
                        aforoPorcView.setTextColor(color);
                    }

                    // INVISIBLE rather than GONE keeps the capacity cell's space, so rows with and
                    // without capacity line up.
                    aforoPorcView.setVisibility(aforoPorc == null ? View.INVISIBLE : View.VISIBLE);
                    // The helper is recorded before it starts, so onPause and the next response
                    // can stop it.
                    countdowns.add(countdown);
                    countdown.start();
                    hasUpdates = true;
                }
            }
        }
        if (!hasUpdates) {
            hidePrevisionPanels();
        }
    }

    /**
     * Hides the same five views that showPrevisiones makes visible.
     */
    private void hidePrevisionPanels() {
        findViewById(R.id.estacion_ficha_arribossection).setVisibility(View.GONE);
        findViewById(R.id.estacion_ficha_arribossectiontwo).setVisibility(View.GONE);
        findViewById(R.id.estacion_ficha_infoone).setVisibility(View.GONE);
        previsionContainer.setVisibility(View.GONE);
        findViewById(R.id.estacion_ficha_extrasectionthree).setVisibility(View.GONE);
    }

    /**
     * Back closes an open drawer first, and leaves the screen only when the drawer is closed.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the refresher's shutdown, the counterpart of the start() call made in bindStation.
        refresher.shutdown(true);
    }

    @Override
    protected void onPause() {
        // The countdowns stop while the screen is not visible; onResume starts them again.
        stopCountdowns();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DrawerHelper is built on every resume with the drawer views, before the countdowns
        // restart.
        new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
        startCountdowns();
    }

    /**
     * A non-static inner class, so it can call requestHorarios and read station from the enclosing
     * activity.
     */
    class PeriodicRefresher extends TaskScheduler {

        /**
         * The request uses the station's FGV id, not the id used by the local DAOs.
         */
        private void refreshHorarios() {
            requestHorarios(station.getIdFGV());
        }

        private Unit refreshOnUiThread() {
            // runOnUiThread makes the request, and the view work that follows it, start on the UI
            // thread whatever thread the executor runs on.
            runOnUiThread(this::refreshHorarios);
            return Unit.INSTANCE;
        }

        // Pide las previsiones al momento y después cada 60 segundos
        public void start() {
            getExecutor().scheduleAtFixedRate(0L, 60L, TimeUnit.SECONDS, this::refreshOnUiThread);
        }
    }

    /**
     * Intent extra keys read in onCreate: ROUTE_EXTRA carries a LineDetail and POSITION_EXTRA an
     * EstacionDetalle.
     */
    public static String ROUTE_EXTRA = "ruta";
    public static String POSITION_EXTRA = "posicion";
}
