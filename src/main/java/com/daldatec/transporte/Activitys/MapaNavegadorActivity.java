/*
 * Presents a planned journey one step at a time. The Planificador read from the intent drives
 * three things: a summary of origin, destination and date, a ViewPager of step fragments, and the
 * map drawing for the selected page. buildStepList and setupPager walk the steps in the same
 * order, adding a second entry for each step with a transfer, so page index i and stepPairs index
 * i name the same step and view. When the map arrives, onMapReady posts the first step. Afterwards
 * each page change clears the map and draws that step's lines and markers, or a close-up of the
 * transfer. The drawer's open state, kept by a listener, steers both the menu button and the back
 * key.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import adapters.StepsPagerAdapter;

import app.ui.fragment.RouteStepFragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.util2.AppUiHelpers;
import app.util3.AndroidUtils;
import app.prefs.SettingsStore;
import fonts.FontUtils;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.app.core.module.planificador.model.PasoPlanificador;
import com.daldatec.transporte.app.core.module.planificador.model.Planificador;
import com.daldatec.transporte.app.core.module.planificador.model.PuntoPlanificador;
import com.daldatec.transporte.app.core.module.planificador.model.TransbordoPlanificador;
import com.daldatec.transporte.app.core.module.planificador.model.enums.PuntoPlanificadorTipoEnum;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;



import app.drawer.DrawerHelper;

public class MapaNavegadorActivity extends ParentActivity {
	/**
	 * Intent extra key for the serialized Planificador read in readIntent.
	 */
	public static String PLANIFICADOR_KEY = "planificador";
    MapView mapView;
    TextView titleText;
    TextView origenText;
    TextView destinoText;
    ViewPager stepPager;
    View colorView;
    TabLayout stepTabs;
    TextView fechaText;
    Toolbar toolbar;
    HashMap markerStations;
    
    private Planificador planificador;
 
	private DrawerLayout drawerLayout;
	private LinearLayout drawerMenu;
	ImageView menuButton;
	boolean drawerOpen = false;
    ArrayList pages = new ArrayList();
    
    private GoogleMap googleMap;
    
    /**
     * Raw list of Pair(Boolean transfer view, PasoPlanificador step), one per pager page; for
     * steps A, B and C where only B has a transfer it holds A/false, B/false, B/true, C/false.
     */
    private List stepPairs= new ArrayList(); 
 
    /**
     * Moves the camera without animation so the bounds fill the map, with 25 dp of padding
     * converted to pixels.
     */
    private void fitBounds(LatLngBounds bounds) {
    	
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, (int)AppUtils.dpToPx(25, this));
        googleMap.moveCamera(cameraUpdate);
    }
    
    private void setListeners() {
    	
    	colorView.setOnClickListener(view -> onMenuClicked(view));   	

        stepPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}

			@Override
			public void onPageSelected(int i) {
				// Looks up the step and view flag for the selected page; this only lines up
				// because setupPager adds fragments in the order buildStepList adds pairs.
				Pair stepPair = (Pair)stepPairs.get(i);
            	showStep((PasoPlanificador)stepPair.second,(Boolean)stepPair.first);
			}
		});
        
        // The map is requested once, from onCreate; onMapReady then stores it for showStep.
        mapView.getMapAsync(googleMap -> onMapReady(googleMap));
    }
     
    private void initViews(Bundle savedInstanceState) {

    	this.mapView = (MapView) this.findViewById(R.id.mapNav);
    	this.mapView.onCreate(savedInstanceState);

		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		this.drawerMenu = (LinearLayout) findViewById(R.id.drawer_menu);
		this.menuButton = (ImageView)findViewById(R.id.menu_button);
    	this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

    	this.titleText = (TextView) this.findViewById(R.id.txtTituloLinea);
    	this.origenText = (TextView) this.findViewById(R.id.txtInicio);
    	this.destinoText = (TextView) this.findViewById(R.id.txtDestino);
    	this.colorView = findViewById(R.id.colorView);
    	this.fechaText = (TextView) this.findViewById(R.id.txtBalloon);
    	this.stepPager = (ViewPager) this.findViewById(R.id.stepPager); 
    	this.stepTabs = (TabLayout) this.findViewById(R.id.stepDots);
    } 
    
 
    
    /**
     * The fragment receives the step and the transfer flag as serialized arguments, so the same
     * step yields two different pages when the flag differs.
     */
    private RouteStepFragment createStepFragment(PasoPlanificador step,boolean hasTransbordo) {
    	RouteStepFragment frg = new RouteStepFragment();
    	Bundle b = new Bundle();
    	b.putSerializable(RouteStepFragment.stepKey, step);
    	b.putSerializable(RouteStepFragment.transferFlagKey, hasTransbordo);
    	frg.setArguments(b);
    	return frg;
    }
    
    private MarkerOptions createStationMarker(PuntoPlanificador point) {
    	
    	String lineas = point.getLineasNombre();
    	
		MarkerOptions markerOptions = new MarkerOptions();   	
		// Line names are appended only when present: a station with names "L1, L2" gets the title
		// "Name | L1, L2", while one with an empty string shows just "Name".
		markerOptions.title(point.getNombreEstacion() + (lineas.length() > 0 ? " | " + lineas : ""));
		markerOptions.position(new LatLng(point.getLat(), point.getLong()));  
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.loadScaledBitmap(this, "marker", 50, 50)));
		markerOptions.anchor(0.5f,0.5f);
		    
		return markerOptions;
    }
    
    /**
     * Marks the transfer point with a 100 by 100 walker icon centred on the point; the " | "
     * separator is appended even when the line names are empty.
     */
    private MarkerOptions createWalkerMarker(PuntoPlanificador point) {
    	
		MarkerOptions markerOptions = new MarkerOptions();   	
		markerOptions.title(point.getNombreEstacion() + " | " + point.getLineasNombre());
		markerOptions.position(new LatLng(point.getLat(), point.getLong()));  
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.loadScaledBitmap(this, "caminante", 100, 100)));
		markerOptions.anchor(0.5f,0.5f);
		    
		return markerOptions;
    }
    
    /**
     * Each colour run of a step gets its own polyline, drawn 8 px wide.
     */
    private PolylineOptions createPolyline(int strokeColor) {

        PolylineOptions line = new PolylineOptions();
        line.color(strokeColor);
        line.width(8);
        return line;
    }
    
    private void setupDrawer(){
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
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

		new ActionBarDrawerToggle(this,drawerLayout,  R.string.drawer_open,R.string. drawer_close);
		menuButton.setOnClickListener(view -> toggleDrawer(view));
	}
       
    /**
     * Clicking the header colour strip behaves like the back key, so it closes an open drawer
     * before leaving the screen.
     */
    private void onMenuClicked(View v) {
    	
    	this.onBackPressed();
    }
    
    /**
     * Shows the first step's route view, never its transfer view, matching page 0; it needs at
     * least one step, since get(0) throws on an empty list.
     */
    private void showFirstStep() {
    	
		PasoPlanificador step = this.planificador.getPasos().get(0);
		this.showStep(step,false);
    }
    
    private void onMapReady(GoogleMap map) {
    	
		AppUiHelpers.applyMapStyle(this, map);
		markerStations = new HashMap();
    	googleMap = map;
        
    	googleMap.getUiSettings().setMapToolbarEnabled(false);
    	
    	// Posted so the first step is drawn after this callback returns, when the map view can be
    	// fitted to bounds.
    	mapView.post(() -> showFirstStep());

    	googleMap.setMyLocationEnabled(AndroidUtils.hasLocationPermission(this));
    }
    
    private void toggleDrawer(View v)
	{
		if(!drawerOpen)
			drawerLayout.openDrawer(drawerMenu);
		else
			drawerLayout.closeDrawer(drawerMenu);
	}
	
	private void readIntent() {
		
		this.planificador = (Planificador) this.getIntent().getSerializableExtra(PLANIFICADOR_KEY);
	}
	
	private void applyLineColors() {
				
        this.toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        this.colorView.setBackgroundColor(SettingsStore.getPrimaryColor(this));
	}
	
	private void applyTypeface() {
		
		this.titleText.setTypeface(FontUtils.getTypeface(this));
		this.origenText.setTypeface(FontUtils.getTypeface(this));
		this.destinoText.setTypeface(FontUtils.getTypeface(this));
	}

	private void buildStepList() {
		// Según el número de pasos crea una lista de cada paso
		// Los pasos con transbordo se repiten para una segunda vista centrada en el transbordo
		for (PasoPlanificador step : this.planificador.getPasos()) {
			this.stepPairs.add(new Pair(Boolean.FALSE, step));
			if (step.getHasTransbordo())
				this.stepPairs.add(new Pair(Boolean.TRUE, step));
		}
	}
	
	private void showSummary() {

		this.origenText.setText(this.planificador.getEstacionOrigen().getNombre());
		this.destinoText.setText(this.planificador.getEstacionDestino().getNombre());
		
		String formatedDate = "";
		
		try {
			// Parses the stored date in the form yyyy-MM-dd HH:mm and rewrites it as weekday name,
			// day-month-year and time in the device locale; if parsing fails the date field is
			// left empty.
			DateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
			DateFormat outputDf = new SimpleDateFormat("EEEE dd-MM-yyyy HH:mm",Locale.getDefault());
			Date date = inputDf.parse(this.planificador.getFecha());
			formatedDate = outputDf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		this.fechaText.setText(formatedDate);
	}

	private void showStep(PasoPlanificador step,boolean hasTransbordo) {
				
		googleMap.clear();

		// A step with no points leaves the map cleared and draws nothing.
		if (step.getPuntos().size() == 0)
			return;
		
		// The transfer view skips the polyline and station markers: it puts a walker marker on the
		// point returned by getLastPuntoEstacion and centres the camera on the transfer location
		// at zoom 15.
		if (hasTransbordo) {
			TransbordoPlanificador transbordo =  step.getTransbordo();
			LatLng position = new LatLng(transbordo.getLat(), transbordo.getLong());
			PuntoPlanificador point = step.getLastPuntoEstacion();
			googleMap.addMarker(createWalkerMarker(point));    		
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, (float) 15));
		} else {
			int currentColor = (step.getPuntos().get(0)).getColorLinea();
			PolylineOptions rectLine = createPolyline(currentColor);
			LatLngBounds.Builder bounds = LatLngBounds.builder();
			
	    	for (PuntoPlanificador p : step.getPuntos()) {
				LatLng position = new LatLng(p.getLat(), p.getLong());
					
	    		// On a colour change the current polyline is added as it stands, and a new one
	    		// starts at this point, so differently coloured runs do not share a vertex;
	    		// colours red, red, blue give a red line through the first two points and a blue
	    		// line starting at the third.
	    		if (currentColor != p.getColorLinea()) {
					googleMap.addPolyline(rectLine);
					currentColor = p.getColorLinea();
					rectLine = createPolyline(currentColor);
				}
	    					
				bounds.include(position);
				rectLine.add(position);
								
				// Only points of type estacion get a marker, stored in markerStations by station
				// name.
				if (p.getTipo() == PuntoPlanificadorTipoEnum.estacion) {
					Marker marker = googleMap.addMarker(createStationMarker(p));
		    		markerStations.put(marker, p.getNombreEstacion());
	    		}
			}
				
	    	// The last colour run is added after the loop, then the camera fits every point of the
	    	// step.
	    	googleMap.addPolyline(rectLine);
	    	this.fitBounds(bounds.build());
		}
	}

	private void setupPager(List<PasoPlanificador> steps) {
		// Builds pages in the same order as stepPairs, one per step plus one more for each step
		// with a transfer; the tab dots follow the pager.
		ArrayList listFragments = new ArrayList();
		
		for (PasoPlanificador step : steps) {
			listFragments.add(this.createStepFragment(step,false));
			if (step.getHasTransbordo())
				listFragments.add(this.createStepFragment(step,true));
		}
		
		StepsPagerAdapter pagerAdapter = new StepsPagerAdapter(this, this.getSupportFragmentManager(),listFragments);
		this.stepPager.setAdapter(pagerAdapter);
		this.stepTabs.setupWithViewPager(this.stepPager, true);
	}
		  
	@Override
	public void onBackPressed() {
		// The back key first closes an open drawer and only otherwise performs the default back
		// action.
		if(drawerOpen)
			drawerLayout.closeDrawer(drawerMenu);
		else
			super.onBackPressed();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_mapa_linea_navegador);
        // readIntent must precede buildStepList, showSummary and setupPager, which read
        // planificador, and initViews must precede setListeners and every step that uses a view.
        readIntent();
        this.buildStepList();
       	this.initViews(savedInstanceState);
        this.setListeners();
        
        this.showSummary();
        this.applyLineColors();
		this.setupDrawer();
        this.applyTypeface();
		this.setupPager(this.planificador.getPasos());
    }

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		new DrawerHelper(this,drawerMenu,drawerLayout,menuButton);
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
