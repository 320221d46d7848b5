/*
 * Lets the user pick an origin, a destination and a date, asks HorariosRepository for the
 * timetable alternatives between the two stations, and shows them as tabs; the selected tab fills
 * a pager with one page per leg. The origen, destino and fecha fields hold the query, and every
 * change to them goes through showSelection to redraw the three labels. A query runs only from the
 * consult button: consultar starts it, and either onHorariosLoaded or onHorariosError ends it. The
 * tab listener added in setupListeners draws the chosen alternative through showAlternativa.
 * Stations picked in the station picker come back through onActivityResult, matched by request
 * code.
 */
package com.daldatec.transporte.app.ui.module.horarios;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.SeleccionEstacionesActivity;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Estacion;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.UiText;
import com.daldatec.transporte.app.core.module.horarios.HorariosRepository;
import com.daldatec.transporte.app.core.module.horarios.model.HorariosOnline;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.drawer.DrawerHelper;
import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.transfers.TransbordoPagerAdapter;
import app.util.AppUtils;
import app.util2.AppUiHelpers;
import fonts.FontUtils;
import kotlin.Unit;

/**
 * Timetables between two stations on a date: the stations are picked with the station picker (or
 * the origin comes from the station detail), then each alternative the server gives is shown with
 * one page per leg (TransbordoFragment).
 */
public class HorariosActivity extends ParentActivity {

    /**
     * Intent extra key under which a caller may pass a serializable Estacion as the starting
     * origin; without it origen stays null.
     */
    public static String EXTRA_ESTACION = "estacion";

    /**
     * Request codes sent to the station picker, so onActivityResult can tell which end the
     * returned station fills.
     */
    private static final int REQUEST_ORIGEN = 1;
    private static final int REQUEST_DESTINO = 2;

    private Estacion origen;
    private Estacion destino;
    /**
     * Query date, starting at the moment the screen is created; the date picker gets this same
     * instance, and its callback ignores the result and only redraws from this field.
     */
    private final Calendar fecha = Calendar.getInstance();
    /**
     * Last list from the server, indexed by tab position in the alternatives tab listener; null
     * until the first successful query.
     */
    private List<HorariosOnline> alternativas;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerMenu;
    private ImageView menuButton;

    private Toolbar toolbar;
    private TextView titleText;
    private TextView origenText;
    private TextView destinoText;
    private TextView fechaText;
    private View invertirButton;
    private View consultarButton;
    private ProgressBar progressBar;
    private TextView mensajeText;
    private TabLayout alternativasTabs;
    private TabLayout transbordosTabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horarios);

        // Null when the screen opens without the extra; showSelection then shows the origin label
        // instead of a name.
        origen = (Estacion) getIntent().getSerializableExtra(EXTRA_ESTACION);

        // Views must be bound before the drawer, the listeners and the labels use them.
        bindViews();
        setupDrawer();
        setupListeners();
        // Draws the labels before any query, so an empty end shows its label and the date shows
        // today.
        showSelection();

        // Timetables can be switched off from the server's version answer.
        if (Fgv.isHorariosBlocked()) {
            // When timetables are blocked the button is disabled and the message shown; with a URL
            // set the screen hands over to the browser and closes, otherwise it stays open with
            // the message.
            consultarButton.setEnabled(false);
            showMensaje(UiText.horariosNoDisponibles.getT());
            if (Fgv.getHorariosUrl() != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Fgv.getHorariosUrl())));
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does back leave the
        // screen.
        if (drawerLayout.isDrawerOpen(drawerMenu))
            drawerLayout.closeDrawer(drawerMenu);
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves both ends as they were.
        if (resultCode != RESULT_OK || data == null) return;

        // The picker returns the chosen station under the "datos" extra.
        Estacion estacion = (Estacion) data.getSerializableExtra("datos");
        if (requestCode == REQUEST_ORIGEN) {
            origen = estacion;
        } else if (requestCode == REQUEST_DESTINO) {
            destino = estacion;
        }
        showSelection();
    }

    private void bindViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerMenu = findViewById(R.id.drawer_menu);
        menuButton = findViewById(R.id.menu_button);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.toolbarTitle);
        origenText = findViewById(R.id.txtOrigen);
        destinoText = findViewById(R.id.txtDestino);
        fechaText = findViewById(R.id.txtFecha);
        invertirButton = findViewById(R.id.btnInvertir);
        consultarButton = findViewById(R.id.btnConsultar);
        progressBar = findViewById(R.id.progress);
        mensajeText = findViewById(R.id.txtMensaje);
        alternativasTabs = findViewById(R.id.tabsAlternativas);
        transbordosTabs = findViewById(R.id.tabsTransbordos);
        viewPager = findViewById(R.id.viewPager);
    }

    private void setupDrawer() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        setSupportActionBar(toolbar);
        // The title is set from the tag on the toolbar title view, not from a fixed string.
        AppUtils.setActivityTitle(this, titleText.getTag());
        titleText.setTypeface(FontUtils.getTypeface(this));

        menuButton.setOnClickListener(this::toggleDrawer);
    }

    private void toggleDrawer(View view) {
        if (!drawerLayout.isDrawerOpen(drawerMenu))
            drawerLayout.openDrawer(drawerMenu);
        else
            drawerLayout.closeDrawer(drawerMenu);
    }

    private void setupListeners() {
        // Both ends open the same picker; only the request code tells the two results apart.
        origenText.setOnClickListener(v -> startActivityForResult(new Intent(this, SeleccionEstacionesActivity.class), REQUEST_ORIGEN));
        destinoText.setOnClickListener(v -> startActivityForResult(new Intent(this, SeleccionEstacionesActivity.class), REQUEST_DESTINO));
        fechaText.setOnClickListener(v -> AppUtils.showCalendarDatePicker(this, fecha, result -> showSelection()));
        invertirButton.setOnClickListener(this::invertir);
        consultarButton.setOnClickListener(v -> consultar());
        alternativasTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position maps directly into alternativas because onHorariosLoaded adds
                // one tab per entry, in list order.
                showAlternativa(alternativas.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Swaps the two ends, null ones included, and redraws; no new query is run.
     */
    private void invertir(View view) {
        Estacion temporal = origen;
        origen = destino;
        destino = temporal;
        showSelection();
    }

    private void showSelection() {
        // An empty end shows its label.
        origenText.setText(origen != null ? origen.getNombre() : TextoDao.findOrDefault(this, getString(R.string.origin)).getTexto());
        destinoText.setText(destino != null ? destino.getNombre() : TextoDao.findOrDefault(this, getString(R.string.destination)).getTexto());
        // Shows the date as day/month/year, formatted with the locale of the app's chosen
        // language.
        fechaText.setText(new SimpleDateFormat("dd/MM/yyyy", AppUtils.getLocaleForLanguage(this)).format(fecha.getTime()));
    }

    private void consultar() {
        // Nothing happens until both ends are set, and no message is shown.
        if (origen == null || destino == null) return;

        progressBar.setVisibility(View.VISIBLE);
        mensajeText.setVisibility(View.GONE);
        // The server gets the same dd/MM/yyyy text the label shows.
        String fechaTexto = new SimpleDateFormat("dd/MM/yyyy", AppUtils.getLocaleForLanguage(this)).format(fecha.getTime());
        // The callbacks are method references returning Unit because the repository takes Kotlin
        // function types.
        HorariosRepository.getHorariosOnline(this, origen.getId(), destino.getId(), fechaTexto,
                this::onHorariosLoaded, this::onHorariosError);
    }

    private Unit onHorariosLoaded(List<HorariosOnline> result) {
        progressBar.setVisibility(View.GONE);
        alternativas = result;
        // Old tabs go first, so the tabs always match the new list.
        alternativasTabs.removeAllTabs();
        if (result.isEmpty()) {
            // An empty answer clears the pager, so no legs from an earlier alternative stay
            // visible.
            viewPager.setAdapter(null);
            showMensaje(UiText.horariosNoDisponibles.getT());
            return Unit.INSTANCE;
        }
        // One tab per alternative; adding the first tab selects it and shows its legs.
        for (HorariosOnline alternativa : result) {
            alternativasTabs.addTab(alternativasTabs.newTab().setText(AppUiHelpers.getLocalizedString(this, alternativa.getTitulo())));
        }
        // One alternative needs no tab strip: one result hides it, two or more show it.
        alternativasTabs.setVisibility(result.size() > 1 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }

    private Unit onHorariosError(Integer errorCode) {
        progressBar.setVisibility(View.GONE);
        showMensaje(UiText.errorGenericoComunicacion.getT());
        return Unit.INSTANCE;
    }

    private void showAlternativa(HorariosOnline alternativa) {
        // A message of only spaces counts as no message and hides the message line.
        if (alternativa.getMensaje() != null && !alternativa.getMensaje().trim().isEmpty()) {
            showMensaje(alternativa.getMensaje());
        } else {
            mensajeText.setVisibility(View.GONE);
        }
        // A fresh id gives the pager's fragments fresh tags, so the legs of the previous
        // alternative are not reused for this one.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new TransbordoPagerAdapter(this, getSupportFragmentManager(), alternativa));
        // Linked again after each new adapter, so the leg tabs match the new pages.
        transbordosTabs.setupWithViewPager(viewPager);
        // The leg tabs show only when the alternative says it has several transfers.
        transbordosTabs.setVisibility(alternativa.getHasMultiplesTransbordos() ? View.VISIBLE : View.GONE);
    }

    private void showMensaje(String mensaje) {
        mensajeText.setText(mensaje);
        mensajeText.setVisibility(View.VISIBLE);
    }
}
