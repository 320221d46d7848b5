/*
 * Trip planner screen whose trip state (ends, date, search mode, plans, selected plan, duration,
 * footprint, favourite) lives in PlanificadorViewModel; the activity only passes input to it and
 * redraws from its LiveData. onCreate binds views, list and listeners, then observeViewModel ties
 * each LiveData to its view, so later changes redraw on their own. A search goes through buscar,
 * which checks availability and both ends, and reports back through onBusquedaTerminada; the plans
 * themselves arrive through the planificadores LiveData and fill the tabs. Selecting a tab makes
 * that plan current in the view model, and the current plan controls the map, navigator and
 * favourite buttons.
 */
package com.daldatec.transporte.app.ui.module.planificador;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.MapaNavegadorActivity;
import com.daldatec.transporte.Activitys.MapaTrayectoActivity;
import com.daldatec.transporte.Activitys.SeleccionEstacionesActivity;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Estacion;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.UiText;
import com.daldatec.transporte.app.core.module.planificador.model.Planificador;
import com.daldatec.transporte.app.core.module.planificador.model.enums.PlanificadorErrorEnum;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.drawer.DrawerHelper;
import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.util.AppUtils;
import app.util2.AppUiHelpers;
import fonts.FontUtils;
import kotlin.Unit;
import ui.planificador.AdapterPasosPlanificador;
import ui.planificador.PlanificadorViewModel;

/**
 * Trip planner: origin and destination (from the caller's "tag_origen"/"tag_destino" or the
 * station picker), date and time as departure or arrival, then the plans the server finds, each
 * with its steps (AdapterPasosPlanificador), the trip map, the step navigator and the favourite
 * trip switch.
 */
public class ResumenPlanificadorActivity extends ParentActivity {

    /**
     * Extra keys under which a caller may pass serializable Estacion ends; they are read only when
     * the screen is first created, not when it is rebuilt.
     */
    public static String EXTRA_ORIGEN = "tag_origen";
    public static String EXTRA_DESTINO = "tag_destino";

    private static final int REQUEST_ORIGEN = 1;
    private static final int REQUEST_DESTINO = 2;

    /**
     * Obtained through ViewModelProvider, so the same instance and its trip survive a rebuilt
     * screen.
     */
    private PlanificadorViewModel viewModel;
    private AdapterPasosPlanificador pasosAdapter;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerMenu;
    private ImageView menuButton;

    private Toolbar toolbar;
    private TextView titleText;
    private TextView origenText;
    private TextView destinoText;
    private TextView fechaText;
    private RadioButton salidaButton;
    private RadioButton llegadaButton;
    private View invertirButton;
    private View buscarButton;
    private ProgressBar progressBar;
    private TextView mensajeText;
    private TextView resumenText;
    private TabLayout planificadoresTabs;
    private RecyclerView pasosList;
    private View mapaButton;
    private View navegadorButton;
    private ImageView favoritoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_planificador);

        viewModel = new ViewModelProvider(this).get(PlanificadorViewModel.class);

        bindViews();
        setupDrawer();
        setupList();
        setupListeners();
        // Observers are added last, after the views and the adapter exist, because each observer
        // writes to them.
        observeViewModel();

        // The planner can be switched off from the server's version answer.
        if (!viewModel.planificadorDisponible()) {
            buscarButton.setEnabled(false);
            showMensaje(UiText.planificadorNoDisponible.getT());
            if (Fgv.getPlanificadorUrl() != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Fgv.getPlanificadorUrl())));
                finish();
                return;
            }
        }

        // A rebuilt screen keeps the view model's state; only a new one takes the extras.
        if (savedInstanceState == null) {
            Estacion origen = (Estacion) getIntent().getSerializableExtra(EXTRA_ORIGEN);
            Estacion destino = (Estacion) getIntent().getSerializableExtra(EXTRA_DESTINO);
            if (origen != null) viewModel.setOrigen(origen);
            if (destino != null) viewModel.setDestino(destino);
            // When the caller gave both ends, a search starts right away without a tap.
            if (viewModel.tieneOrigenYDestino()) buscar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerMenu))
            drawerLayout.closeDrawer(drawerMenu);
        else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode != RESULT_OK || data == null) return;

        Estacion estacion = (Estacion) data.getSerializableExtra("datos");
        if (requestCode == REQUEST_ORIGEN) {
            // The view model's LiveData redraws the label; picking a station never starts a search
            // by itself.
            viewModel.setOrigen(estacion);
        } else if (requestCode == REQUEST_DESTINO) {
            viewModel.setDestino(estacion);
        }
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
        salidaButton = findViewById(R.id.rbSalida);
        llegadaButton = findViewById(R.id.rbLlegada);
        invertirButton = findViewById(R.id.btnInvertir);
        buscarButton = findViewById(R.id.btnBuscar);
        progressBar = findViewById(R.id.progress);
        mensajeText = findViewById(R.id.txtMensaje);
        resumenText = findViewById(R.id.txtResumen);
        planificadoresTabs = findViewById(R.id.tabsPlanificadores);
        pasosList = findViewById(R.id.recyclerPasos);
        mapaButton = findViewById(R.id.btnMapa);
        navegadorButton = findViewById(R.id.btnNavegador);
        favoritoButton = findViewById(R.id.btnFavorito);
        // The radio labels come from TextoDao, looked up by the resource string.
        salidaButton.setText(TextoDao.findOrDefault(this, getString(R.string.planificador_salida)).getTexto());
        llegadaButton.setText(TextoDao.findOrDefault(this, getString(R.string.planificador_llegada)).getTexto());
    }

    private void setupDrawer() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        setSupportActionBar(toolbar);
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

    private void setupList() {
        pasosAdapter = new AdapterPasosPlanificador(this);
        pasosList.setLayoutManager(new LinearLayoutManager(this));
        pasosList.setAdapter(pasosAdapter);
    }

    private void setupListeners() {
        origenText.setOnClickListener(v -> startActivityForResult(new Intent(this, SeleccionEstacionesActivity.class), REQUEST_ORIGEN));
        destinoText.setOnClickListener(v -> startActivityForResult(new Intent(this, SeleccionEstacionesActivity.class), REQUEST_DESTINO));
        // The swap happens in the view model, and the observers redraw both labels.
        invertirButton.setOnClickListener(v -> viewModel.invertirTrayecto());
        fechaText.setOnClickListener(v -> pickFecha());
        salidaButton.setOnClickListener(v -> viewModel.setOpcionBusqueda(true));
        llegadaButton.setOnClickListener(v -> viewModel.setOpcionBusqueda(false));
        buscarButton.setOnClickListener(v -> buscar());
        mapaButton.setOnClickListener(v -> openMapa(MapaTrayectoActivity.class, MapaTrayectoActivity.PLANIFICADOR_KEY));
        navegadorButton.setOnClickListener(v -> openMapa(MapaNavegadorActivity.class, MapaNavegadorActivity.PLANIFICADOR_KEY));
        // The view model gets this activity as context; the new state comes back through
        // getTrayectoFavorito and redraws the heart.
        favoritoButton.setOnClickListener(v -> viewModel.alternarFavorito(this));
        planificadoresTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                List<Planificador> planificadores = viewModel.getPlanificadores().getValue();
                // The position is checked against the current list size, so a tab with no plan
                // behind it selects nothing.
                if (planificadores != null && tab.getPosition() < planificadores.size()) {
                    viewModel.setPlanificador(planificadores.get(tab.getPosition()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void observeViewModel() {
        // An empty end shows its label.
        viewModel.getOrigen().observe(this, origen -> origenText.setText(origen != null ? origen.getNombre()
                : TextoDao.findOrDefault(this, getString(R.string.origin)).getTexto()));
        viewModel.getDestino().observe(this, destino -> destinoText.setText(destino != null ? destino.getNombre()
                : TextoDao.findOrDefault(this, getString(R.string.destination)).getTexto()));
        // A null date shows an empty label; otherwise day/month/year with hours and minutes in the
        // app language's locale.
        viewModel.getFecha().observe(this, fecha -> fechaText.setText(fecha != null
                ? new SimpleDateFormat("dd/MM/yyyy HH:mm", AppUtils.getLocaleForLanguage(this)).format(fecha.getTime()) : ""));
        viewModel.getPasos().observe(this, pasos -> pasosAdapter.setPasos(pasos));
        // Duration and footprint both redraw the one summary line, which reads both values each
        // time.
        viewModel.getDuracion().observe(this, duracion -> showResumen());
        viewModel.getHuellaCarbono().observe(this, huella -> showResumen());
        viewModel.getPlanificadores().observe(this, this::showPlanificadores);
        // The map, navigator and favourite buttons show only while a plan is selected; a plan with
        // a message shows it, and a plan without one leaves any earlier message in place.
        viewModel.getPlanificador().observe(this, planificador -> {
            boolean hayPlanificador = planificador != null;
            mapaButton.setVisibility(hayPlanificador ? View.VISIBLE : View.GONE);
            navegadorButton.setVisibility(hayPlanificador ? View.VISIBLE : View.GONE);
            favoritoButton.setVisibility(hayPlanificador ? View.VISIBLE : View.GONE);
            if (hayPlanificador && planificador.getHasMessage()) {
                showMensaje(planificador.getMensaje());
            }
        });
        viewModel.getTrayectoFavorito().observe(this, this::showFavorito);
    }

    private void pickFecha() {
        // Works on a clone, so the view model's date changes only when setFecha runs after both
        // pickers; with no date set it starts from now.
        Calendar fecha = viewModel.getFecha().getValue() != null ? (Calendar) viewModel.getFecha().getValue().clone() : Calendar.getInstance();
        // The date first, then the time of the same calendar.
        AppUtils.showCalendarDatePicker(this, fecha, date ->
                AppUtils.showCalendarTimePicker(this, fecha, time -> viewModel.setFecha(fecha)));
    }

    private void buscar() {
        // The automatic search from onCreate and the button share these checks: planner on, both
        // ends set, ends not the same; otherwise it returns without a message.
        if (!viewModel.planificadorDisponible() || !viewModel.tieneOrigenYDestino() || viewModel.mismoOrigenYDestino()) return;

        progressBar.setVisibility(View.VISIBLE);
        mensajeText.setVisibility(View.GONE);
        // The callback only reports an error or success; the plans themselves arrive through the
        // observed LiveData.
        viewModel.buscarPlanificadores(this, this::onBusquedaTerminada);
    }

    private Unit onBusquedaTerminada(PlanificadorErrorEnum error) {
        progressBar.setVisibility(View.GONE);
        // notFound gets its own message, any other non-null error gets the generic one, and null
        // means success and shows nothing.
        if (error == PlanificadorErrorEnum.notFound) {
            showMensaje(UiText.errorPlanificadorNotFound.getT());
        } else if (error != null) {
            showMensaje(UiText.errorGenericoComunicacion.getT());
        }
        return Unit.INSTANCE;
    }

    private void showPlanificadores(List<Planificador> planificadores) {
        planificadoresTabs.removeAllTabs();
        if (planificadores == null) return;
        // One tab per plan; the view model has already selected the first one.
        for (Planificador planificador : planificadores) {
            // Tabs are added unselected (false), so adding them does not fire the listener and
            // change the plan the view model already chose.
            planificadoresTabs.addTab(planificadoresTabs.newTab().setText(AppUiHelpers.getLocalizedString(this, planificador.getTitulo())), false);
        }
        if (!planificadores.isEmpty()) {
            // The view model's stored index brings back the chosen tab, e.g. after rotation; with
            // no index the first tab is used. Selecting it fires the listener, which sets that
            // plan again.
            Integer indice = viewModel.getIndicePlanificador();
            TabLayout.Tab tab = planificadoresTabs.getTabAt(indice != null ? indice : 0);
            if (tab != null) tab.select();
        }
        // One plan hides the tab strip; two or more show it.
        planificadoresTabs.setVisibility(planificadores.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void showResumen() {
        Integer duracion = viewModel.getDuracion().getValue();
        Float huella = viewModel.getHuellaCarbono().getValue();
        // Without a duration the whole summary is hidden, even if a footprint is known.
        if (duracion == null) {
            resumenText.setVisibility(View.GONE);
            return;
        }
        // For a duration of 35 the line is the time-lapse text followed by " 35".
        String texto = TextoDao.findOrDefault(this, getString(R.string.time_lapse)).getTexto() + " " + duracion;
        if (huella != null) {
            // The footprint is formatted with two decimals in the default locale, e.g. 1.5 shows
            // as 1.50, or 1,50 where a comma is the decimal sign, and is followed by the units
            // text.
            texto += "\n" + TextoDao.findOrDefault(this, getString(R.string.estimated_emitted_co2_vip_info)).getTexto()
                    + " " + String.format("%.2f", huella) + " "
                    + TextoDao.findOrDefault(this, getString(R.string.estimated_emitted_co2_units)).getTexto();
        }
        resumenText.setText(texto);
        resumenText.setVisibility(View.VISIBLE);
    }

    private void showFavorito(Boolean favorito) {
        // Any value other than TRUE, null included, shows the empty heart; mutate gives this
        // drawable its own state, so the tint does not spread to other users of the same resource.
        Drawable drawable = getResources().getDrawable(Boolean.TRUE.equals(favorito) ? R.drawable.ic_corazon : R.drawable.ic_corazon_vacio).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_ATOP));
        favoritoButton.setImageDrawable(drawable);
    }

    /**
     * Passes the selected plan as an extra under the target screen's key; with no plan selected
     * nothing opens.
     */
    private void openMapa(Class<?> mapa, String key) {
        Planificador planificador = viewModel.getPlanificador().getValue();
        if (planificador == null) return;
        Intent intent = new Intent(this, mapa);
        intent.putExtra(key, planificador);
        startActivity(intent);
    }

    private void showMensaje(String mensaje) {
        mensajeText.setText(mensaje);
        mensajeText.setVisibility(View.VISIBLE);
    }
}
