/*
 * Home screen with a drawer header, origin and destination selectors, shortcut buttons, a tabbed
 * pager and a horizontal strip of incident counts per line. onCreate binds and tints the views,
 * wires the drawer and clicks, then starts two chained network requests for incidents and
 * accessibility incidents and, on a separate thread, loads lines and stations into static lists.
 * onResume rebuilds the tabs and the login-dependent buttons each time. Choosing an origin and a
 * destination through SeleccionEstacionesActivity, in either order, opens
 * ResumenPlanificadorActivity with both stations; reload recreates the whole activity.
 */
package com.daldatec.transporte.Activitys;

import app.adapters.LineAdapter;
import app.adapters.TabsPagerAdapter;

import app.prefs.SettingsStore;

import app.storage.AccessibilityIncidentTranslationStore;
import app.storage.IncidentTranslationStore;
import app.storage.IncidenciaAccesibilidadDao;
import app.storage.IncidenciaDao;
import app.storage.LineStore;
import app.storage.StationDao;
import app.storage.TextoDao;
import app.ui.Reloadable;

import app.util.AppUtils;

import config.AppPaths;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import model.EstacionDetalle;
import model.IncidenciaDetalle;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.DatosIncidencias;
import com.daldatec.transporte.ObjetosComunicaciones.DatosIncidenciasAccesibilidad;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.ui.module.horarios.HorariosActivity;
import com.daldatec.transporte.app.ui.module.planificador.ResumenPlanificadorActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.TarjetasTransporteActivity;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;

public class PrincipalActivity extends ParentActivity implements Reloadable {

	/**
	 * Static cache read by openIncidencias; null means it must be reloaded from
	 * IncidenciaAccesibilidadDao there.
	 */
	public static ArrayList listaIncidenciasAccesibilidad;

	/**
	 * Set to null after each successful incidents download, so the next openIncidencias reads the
	 * freshly stored rows.
	 */
	public static ArrayList listaIncidencias;

	/**
	 * Lines and stations filled by loadData on a background thread; until that thread finishes
	 * they may still be null.
	 */
	public static ArrayList listaLineas;

	public static ArrayList listaEstaciones;

	TextView headerView;
	MyTextView origenView;
	MyTextView destinoView;
	TextView tituloSeccion;
	TextView contadorIncidencias;
	Toolbar toolbar;
	ImageView logoView;
	TabLayout tabLayout;
	ViewPager viewPager;
	private LinearLayout drawerContent;
	private LinearLayout horariosButton;
	private LinearLayout estacionesCercanasButton;
	private LinearLayout incidenciasButton;
	private LinearLayout tarjetasButton;
	private ImageView mapaButton;
	TextView textoTarjetas;
	TextView textoIncidencias;
	TextView textoMapa;
	TextView textoHorarios;
	RecyclerView recyclerView;
	ListView listaView;
	LinearLayout emptyLayout;
	TextView labelIncidencias;
	private View separator;

	ImageView menuButton;
	private DrawerLayout drawerLayout;
	/**
	 * Mirrors the drawer state through the listener in configurarDrawer; toggleDrawer and
	 * onBackPressed both read it.
	 */
	boolean drawerOpenFlag = false;
	
	/**
	 * Stations chosen in the selectors; they stay set after the planner opens, so later selections
	 * keep the other one.
	 */
	EstacionDetalle origen;
	EstacionDetalle destino;

	private void loadIncidencias() {
		// The loading overlay stays up until the second request answers and is hidden whatever
		// that response's status.
		findViewById(R.id.relativeCargando).setVisibility(View.VISIBLE);
		ApiClient.createNormalGetApi(this).incidencias().enqueue(new ApiCallback() {

			@Override
			public void onResponse(ResponseStatus status, Call call,
					Response response, Throwable t, String errorMessage) {
					switch (status) {
						case OK:
							// Stored incidents and their translations are replaced only on OK; any
							// other status keeps what was stored before.
							IncidenciaDao.replaceAll(PrincipalActivity.this, ((DatosIncidencias) response.body()).getListaIncidencias());

							IncidentTranslationStore.replaceTranslations(PrincipalActivity.this,
									((DatosIncidencias) response.body()).getListaIncidenciasTranslation());

							listaIncidencias = null;
							break;

						// Whatever the status, the accessibility request below is still sent, so
						// the two calls run one after the other, never in parallel.
						default:
							break;
					}


				// incidencias de accesibilidad
				ApiClient.createNormalGetApi(PrincipalActivity.this).incidenciasAccesibilidad().enqueue(new ApiCallback() {

					@Override
					public void onResponse(ResponseStatus status, Call call,
							Response response, Throwable t, String errorMessage) {
							switch (status) {
								case OK:
									// Cleared first, then refilled from the DAO after the new rows
									// are stored, so it reflects this download.
									listaIncidenciasAccesibilidad = null;

									IncidenciaAccesibilidadDao.replaceAll(PrincipalActivity.this, ((DatosIncidenciasAccesibilidad) response.body()).getListaIncidencias());

									AccessibilityIncidentTranslationStore.replaceTranslations(PrincipalActivity.this,
											((DatosIncidenciasAccesibilidad) response.body()).getListaIncidenciasTranslation());

									// Rellenar Adapter
									ArrayList<IncidenciaDetalle> incidencias = IncidenciaDao
											.countByLinea(PrincipalActivity.this);

									// Asignar incidencias de accesibilidad
									listaIncidenciasAccesibilidad = IncidenciaAccesibilidadDao.findAll(PrincipalActivity.this);

									LinearLayoutManager llm = new LinearLayoutManager(
											PrincipalActivity.this,
											LinearLayoutManager.HORIZONTAL,
											false);

									ArrayList lineas = LineStore
											.searchLineas(PrincipalActivity.this,
													null);

									// The adapter gets per-line counts from stored incidents,
									// fresh only if the first request returned OK, plus every
									// accessibility incident and all lines.
									LineAdapter cardAdapterRV = new LineAdapter(
											PrincipalActivity.this, incidencias,
											listaIncidenciasAccesibilidad, lineas);

									// The divider between cards uses the recyclerview_techo
									// drawable instead of the default one.
									DividerItemDecoration linearTechDivider = new DividerItemDecoration(PrincipalActivity.this,
											LinearLayoutManager.HORIZONTAL);
									Drawable mDrawable = ContextCompat.getDrawable(
											PrincipalActivity.this,
											R.drawable.recyclerview_techo);
									linearTechDivider.setDrawable(mDrawable);

									recyclerView.setHasFixedSize(true);

									// Linear Layout
									recyclerView.setLayoutManager(llm);
									recyclerView.addItemDecoration(linearTechDivider);

									recyclerView.setAdapter(cardAdapterRV);

									// An empty count list hides the badge and strip and shows the
									// empty layout; INVISIBLE keeps their space in the layout.
									if (incidencias.size() == 0) {
										contadorIncidencias.setVisibility(View.INVISIBLE);
										recyclerView.setVisibility(View.INVISIBLE);
										emptyLayout.setVisibility(View.VISIBLE);
									} else {
										contadorIncidencias.setVisibility(View.VISIBLE);

										// Total Incidencias
										int totalIncidencias = 0;
										// The badge shows the sum of every line's total, e.g. two
										// lines with 3 and 2 incidents show 5, not the number of
										// lines.
										for (IncidenciaDetalle detalle : incidencias) {
											totalIncidencias += detalle.getTotal();
										}
										contadorIncidencias.setText(String.valueOf(totalIncidencias));
										recyclerView.setVisibility(View.VISIBLE);
										emptyLayout.setVisibility(View.INVISIBLE);
									}

									// The incidents button, hidden in configurarElementos, appears
									// only once accessibility incidents loaded OK.
									incidenciasButton.setVisibility(View.VISIBLE);

									break;

								default:
									break;
							}
						// Any exception while hiding the overlay is swallowed, so the launch below
						// still runs.
						try {
							findViewById(R.id.relativeCargando).setVisibility(
									View.GONE);
						} catch (Exception e) {
						}

						// Called after every accessibility response, OK or not, once the overlay
						// has been handled.
						FakeActivity.launch (PrincipalActivity.this, null);

					}
				});
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void configurarListeners() {
		// Mis tarjetas
		tarjetasButton.setOnClickListener((view) -> openTarjetas(view));

		// Origen
		origenView.setOnClickListener((view) -> openSeleccionOrigen(view));

		// Destino
		destinoView.setOnClickListener((view) -> openSeleccionDestino(view));

		// Mapa
		mapaButton.setOnClickListener((view) -> openMapa(view));

		// Horarios
		horariosButton.setOnClickListener((view) -> openHorarios(view));

		// Estaciones Cercanas
		estacionesCercanasButton.setOnClickListener((view) -> openEstacionesCercanas(view));

		// Incidencias
		incidenciasButton.setOnClickListener((view) -> openIncidencias(view));

	}

	/**
	 * Runs on every onResume, removing the old tabs and building tabs and pager adapter from
	 * scratch.
	 */
	private void configurarTabs() {

		// Load tabs
		tabLayout.removeAllTabs();

		tabLayout.addTab(tabLayout.newTab()
		.setText(TextoDao.findOrDefault(this,getString(R.string.tab_todos)).getTexto())
		.setContentDescription(TextoDao.findOrDefault(this,getString(R.string.tab_todos)).getTextoAccesibilidad()));

		// The favourites tab exists only when a user email is stored, so the tab count is 2 or 3.
		if (SettingsStore.getUserEmail(PrincipalActivity.this) != null)
			tabLayout.addTab(tabLayout.newTab()
			.setText(TextoDao.findOrDefault(this,getString(R.string.tab_favoritos)).getTexto())
			.setContentDescription(TextoDao.findOrDefault(this,getString(R.string.tab_favoritos)).getTextoAccesibilidad()));
		tabLayout.addTab(tabLayout.newTab()
		.setText(TextoDao.findOrDefault(this,getString(R.string.tab_recientes)).getTexto())
		.setContentDescription(TextoDao.findOrDefault(this,getString(R.string.tab_recientes)).getTextoAccesibilidad()));

		// Two tabs fill the width in fixed mode; three tabs scroll.
		tabLayout.setTabMode(tabLayout.getTabCount() <= 2 ? TabLayout.MODE_FIXED
				: TabLayout.MODE_SCROLLABLE);
		
		

		// Placeholders are written only for unset stations, so a chosen station's name survives a
		// resume.
		if (origen == null)
			AppUtils.setTranslatedCustomText(this, origenView, getString(R.string.origin), null);
		if (destino == null)
			AppUtils.setTranslatedCustomText(this, destinoView, getString(R.string.destination), null);

		// Pager swipes move the tab indicator, and the tab listener below moves the pager, keeping
		// both in step.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

		// The adapter receives the tab count, so its pages match the same 2 or 3 tabs.
		TabsPagerAdapter adapter = new TabsPagerAdapter (this,getSupportFragmentManager(),
				tabLayout.getTabCount());

		viewPager.setAdapter(adapter);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}
		});
		
	}

	/**
	 * Must run first in onCreate: every later setup step and the network callbacks use the fields
	 * assigned here.
	 */
	private void configurarElementos() {

		// Header elements
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		drawerContent = (LinearLayout) findViewById(R.id.main_drawer_content);
		menuButton = (ImageView) findViewById(R.id.menu_button);
		toolbar = (Toolbar) findViewById(R.id.generic_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		logoView = (ImageView) findViewById(R.id.toolBarLogo);
		headerView = (TextView) findViewById(R.id.title);

		origenView = (MyTextView) findViewById(R.id.selector_origen);
		destinoView = (MyTextView) findViewById(R.id.selector_destino);

		tabLayout = (TabLayout) findViewById(R.id.home_tabs);
		viewPager = (ViewPager) findViewById(R.id.home_tabViewPager);
		tituloSeccion = (TextView) findViewById(R.id.tituloSeccion);
		contadorIncidencias = (TextView) findViewById(R.id.incidencias_badge);

		horariosButton = (LinearLayout) findViewById(R.id.horariosButton);
		incidenciasButton = (LinearLayout) findViewById(R.id.incidenciasButton);
		// Stays hidden until loadIncidencias has accessibility data to show.
		incidenciasButton.setVisibility(View.GONE);
		separator = (View) findViewById(R.id.main_separator);
		tarjetasButton = (LinearLayout) findViewById(R.id.tarjetasButton);

		// Set again from the login state on every onResume.
		tarjetasButton.setVisibility(Fgv.isLoggedIn() ? View.VISIBLE : View.GONE );
		
		mapaButton = (ImageView) findViewById(R.id.mapaButton);
		estacionesCercanasButton = (LinearLayout) findViewById(R.id.proximasEstacionesButton);
		textoTarjetas = (TextView) findViewById(R.id.textoTarjetas);
		textoIncidencias = (TextView) findViewById(R.id.textoIncidencias);
		textoMapa = (TextView) findViewById(R.id.textoMapa);
		textoHorarios = (TextView) findViewById(R.id.textoHorarios);
		listaView = (ListView) findViewById(R.id.listView_main);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_incidencias);
		labelIncidencias = (MyTextView) findViewById(R.id.texto_incidencias);

		// The round button background is tinted with the primary colour; SRC_ATOP keeps the
		// drawable's shape.
		Drawable mDrawable = getResources().getDrawable(R.drawable.boton_redondo);
		mDrawable.setColorFilter(new PorterDuffColorFilter(
				SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_ATOP));

		ImageView botonIncidencias = (ImageView) findViewById(R.id.botonIncidencias);
		botonIncidencias.setImageDrawable(mDrawable);
	}
	
	private void configurarDrawer() {
		

		// App Bar
		toolbar = (Toolbar) findViewById(R.id.generic_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		
		// The title comes from the header view's layout tag.
		AppUtils.setActivityTitle(this,  headerView.getTag());
		
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
						
			@Override
			public void onDrawerOpened(View view) {
				drawerOpenFlag = true;
			}
			
			@Override
			public void onDrawerStateChanged(int newState) {}
			
			@Override
			public void onDrawerSlide(View view, float slideOffset) {}
			
			@Override
			public void onDrawerClosed(View view) {
				drawerOpenFlag = false;
			}
		});
		
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(PrincipalActivity.this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		menuButton.setOnClickListener((view) -> toggleDrawer(view));

	}
	
	
	private void openTarjetas(View view) {
		Intent intent = new Intent(this, TarjetasTransporteActivity.class);
		startActivity(intent);
	}
	
	private void openSeleccionOrigen(View view) {
		Intent intent = new Intent(this, SeleccionEstacionesActivity.class);
		// Request codes 1 and 2 open the same selector; only the code tells onActivityResult
		// whether origin or destination was picked.
		startActivityForResult(intent, 1);
	}
	
	private void openSeleccionDestino(View view) {
		Intent intent =  new Intent(this, SeleccionEstacionesActivity.class);
		startActivityForResult(intent, 2);
	}
	
	private void openMapa(View view) {
		 Intent intent = new Intent(PrincipalActivity.this, MapaInteractivoActivity.class);
		 startActivity(intent);
		 
	}
	
	private void openHorarios(View view) {
		// Horarios
		Intent intent =  new Intent(PrincipalActivity.this, HorariosActivity.class);
		startActivity(intent);
	}
	
	private void openEstacionesCercanas(View view) {
		
		openListaEstaciones();
		
	}
	
	private void openIncidencias(View view) {
		 Intent intent = new Intent(
				 PrincipalActivity.this,
				 IncidenciasActivity.class);
		 
		 if (listaIncidenciasAccesibilidad == null){
			 listaIncidenciasAccesibilidad = IncidenciaAccesibilidadDao.findAll(PrincipalActivity.this);
		 }
		 
		 if (listaIncidencias == null){
			 listaIncidencias = IncidenciaDao.findAll(PrincipalActivity.this);
		 }
		 
		 // The lists travel as extras, so their elements must be serializable; the flag extra is
		 // always true from here.
		 intent.putExtra(IncidenciasActivity.ACCESS_EXTRA, listaIncidenciasAccesibilidad);
		 intent.putExtra(IncidenciasActivity.NOTICES_EXTRA, listaIncidencias);
		 intent.putExtra(IncidenciasActivity.ACCESS_FLAG_EXTRA, true);
	 		
		 startActivity(intent);
	}

				
	private void toggleDrawer(View view) {
		if (!drawerOpenFlag) {
			drawerLayout.openDrawer(drawerContent);
		} else {
			drawerLayout.closeDrawer(drawerContent);
		}
	}
	/**
	 * Runs off the main thread from onCreate and only fills the static lists and calls the stores,
	 * touching no views.
	 */
	private void loadData() {
		listaLineas = LineStore.searchLineas(this, null);
		listaEstaciones = StationDao.search(this, null, false);
		LineStore.getLinesByStation(this);
	}

	private void openListaEstaciones() {
		Intent intent = new Intent(PrincipalActivity.this, ListaEstacionesGeneralActivity.class);
		// The mode travels as the enum ordinal, so the receiving screen must map the int back in
		// the same enum order.
		intent.putExtra("mode", ListaEstacionesGeneralActivity.ListMode.ESTACIONES_CERCANAS.ordinal());
		startActivity(intent);
	}

	private void aplicarColores() {
	
		// A user_login resource equal to 0 hides the incidents button and separator; onResume
		// later sets the separator again from the login state.
		if (this.getString(R.string.user_login).equals("0")) {
			incidenciasButton.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}
		
		// The logo variant is chosen when the language code is v, compared ignoring case.
		logoView.setImageResource(AppPaths.languageCode.equalsIgnoreCase("v") ? R.drawable.logov : R.drawable.logo);

		findViewById(R.id.top_layout).setBackgroundColor(
				SettingsStore.getPrimaryColor(PrincipalActivity.this));
		findViewById(R.id.scrollPadre).setBackgroundColor(
				SettingsStore.getPrimaryColor(PrincipalActivity.this));
		findViewById(R.id.generic_toolbar).setBackgroundColor(
				SettingsStore.getPrimaryColor(PrincipalActivity.this));
		findViewById(R.id.home_tabs).setBackgroundColor(
				SettingsStore.getPrimaryColor(PrincipalActivity.this));

		tituloSeccion.setTextColor(SettingsStore
				.getPrimaryColor(PrincipalActivity.this));

		// The badge background is a nine-patch tinted with the primary colour.
		NinePatchDrawable mDrawable = (NinePatchDrawable) getResources()
				.getDrawable(R.drawable.caja_verde, null);
		mDrawable.setColorFilter(
				SettingsStore.getPrimaryColor(PrincipalActivity.this),
				PorterDuff.Mode.SRC_ATOP);
		findViewById(R.id.incidencias_badge).setBackground(mDrawable);

		mDrawable.setColorFilter(
				SettingsStore.getPrimaryColor(PrincipalActivity.this),
				PorterDuff.Mode.SRC_ATOP);

		Drawable drawableTarjetas = getResources().getDrawable(R.drawable.ic_boton_tarjetas);
		drawableTarjetas.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(PrincipalActivity.this),
				PorterDuff.Mode.SRC_ATOP));
		((ImageView) findViewById(R.id.ic_tarjetas_transporte)).setImageDrawable(drawableTarjetas);
		
		Drawable drawableHorarios = getResources().getDrawable(R.drawable.ic_boton_horarios);
		drawableHorarios.setColorFilter(new PorterDuffColorFilter(
				SettingsStore.getPrimaryColor(PrincipalActivity.this),
				PorterDuff.Mode.SRC_ATOP));
		((ImageView) findViewById(R.id.ic_horarios)).setImageDrawable(drawableHorarios);
		
		Drawable drawableEstacionesCercanas = getResources().getDrawable(R.drawable.ic_boton_places);
		drawableEstacionesCercanas.setColorFilter(new PorterDuffColorFilter(
				SettingsStore.getPrimaryColor(PrincipalActivity.this),
				PorterDuff.Mode.SRC_ATOP));
		((ImageView) findViewById(R.id.ic_estaciones_cercanas)).setImageDrawable(drawableEstacionesCercanas);
		
		Drawable drawableMapaInteractivo = getResources().getDrawable(R.drawable.ic_boton_mapa);
		drawableMapaInteractivo.setColorFilter(new PorterDuffColorFilter(
				SettingsStore.getPrimaryColor(PrincipalActivity.this),
				PorterDuff.Mode.SRC_ATOP));
		((ImageView) findViewById(R.id.ic_mapa_interactivo)).setImageDrawable(drawableMapaInteractivo);
		
	}

	
	private void aplicarFuente() {
		headerView.setTypeface(FontUtils.getTypeface(this));
		origenView.setTypeface(FontUtils.getTypeface(this));
		destinoView.setTypeface(FontUtils.getTypeface(this));
		tituloSeccion.setTypeface(FontUtils.getTypeface(this));
		contadorIncidencias.setTypeface(FontUtils.getTypeface(this));
		textoTarjetas.setTypeface(FontUtils.getTypeface(this));
		textoMapa.setTypeface(FontUtils.getTypeface(this));
		textoHorarios.setTypeface(FontUtils.getTypeface(this));
		textoIncidencias.setTypeface(FontUtils.getTypeface(this));
		labelIncidencias.setTypeface(FontUtils.getTypeface(this));
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result extra datos holds the selected EstacionDetalle; a null one clears the
		// selector text.
		if (requestCode == 1) {
			// A cancelled selection leaves the previous station in place.
			if(resultCode == RESULT_OK){
				
				origenView.setTextColor(getResources().getColor(R.color.color_texto_interactivo));
				
				origen = (EstacionDetalle)data.getSerializableExtra("datos");

				origenView.setText(origen!=null?origen.getNombre():"");
				origenView.setTextColor(getResources().getColor(R.color.color_texto_interactivo));
			}
		} else if (requestCode == 2) {
			if(resultCode == RESULT_OK){
				destinoView.setTextColor(getResources().getColor(R.color.color_texto_interactivo));
				destino = (EstacionDetalle)data.getSerializableExtra("datos");

				destinoView.setText(destino!=null?destino.getNombre():"");
				destinoView.setTextColor(getResources().getColor(R.color.color_texto_interactivo));
			}
		}
		// Checked after any result, even a cancelled one, so once both stations are set every
		// later result reopens the planner; e.g. picking origin (code 1) then destination (code 2)
		// opens it on the second return.
		if (destino != null && origen != null) {
			Intent intent = new Intent(PrincipalActivity.this, ResumenPlanificadorActivity.class);
			intent.putExtra("tag_origen", origen);
			intent.putExtra("tag_destino", destino);
			startActivity(intent);

		}
	}
	
	@Override
	public void onBackPressed() {
		if (drawerOpenFlag)
			drawerLayout.closeDrawer(drawerContent);
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);

		configurarElementos();
		aplicarColores();
		configurarDrawer();
		
		aplicarFuente();

		configurarListeners();

		// The network load starts before the background thread, and the two run independently.
		loadIncidencias();

		// loadData runs on a plain thread so store reads do not block the UI thread.
		Thread thread = new Thread(() -> {
			loadData();
		});
		thread.start();

	}

	/**
	 * Called at the end of a sync (AppUiHelpers): rebuilds the screen so the texts that arrived
	 * with it are shown.
	 */
	@Override
	public void reload() {
		recreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tabs are rebuilt here rather than in onCreate so the favourites tab follows the current
		// stored email.
		configurarTabs();
		DrawerHelper drawerHelper = new DrawerHelper(this, drawerContent, drawerLayout, menuButton);

		// Login is read on each resume, so the cards button and separator follow the current
		// session.
		final boolean isLoggedIn = Fgv.isLoggedIn();
		separator.setVisibility(isLoggedIn ? View.VISIBLE :View.GONE);
		tarjetasButton.setVisibility( isLoggedIn ? View.VISIBLE : View.GONE);
		
				
	}
	
}
