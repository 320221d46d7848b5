/*
 * Draws a whole planned journey on one map. The Planificador from the intent supplies the origin,
 * destination and date shown in the header, plus the full list of points drawn as coloured
 * polylines with station markers. onCreate reads the intent, wires the views and requests the map,
 * then sets up the drawer, colours, fonts and summary. The map callback later stores the map and
 * posts drawRoute. Header colours come from the stored primary colour rather than from a line
 * colour.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.util2.AppUiHelpers;
import app.util3.AndroidUtils;
import app.prefs.SettingsStore;
import fonts.FontUtils;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.app.core.module.planificador.model.Planificador;
import com.daldatec.transporte.app.core.module.planificador.model.PuntoPlanificador;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;



import app.drawer.DrawerHelper;

public class MapaTrayectoActivity extends ParentActivity {
	
	public static String ORIGEN_KEY = "origen";
	public static String DESTINO_KEY = "destino";
	public static String FECHA_KEY = "txtFecha";
	/**
	 * Key of the serialized Planificador in the intent extras.
	 */
	public static String PLANIFICADOR_KEY = "planificador";
    MapView mapView;
    TextView titleText;
    TextView origenText;
    TextView destinoText;
    View colorView;
    TextView fechaText;
    Toolbar toolbar;
    /**
     * Raw map from each station Marker to its station name, created in onMapReady and filled by
     * drawRoute.
     */
    HashMap markerStations;
    
    private Planificador planificador;
 
	private DrawerLayout drawerLayout;
	private LinearLayout drawerMenu;
	ImageView menuButton;
	boolean drawerOpen = false;

    private GoogleMap googleMap;
 
    /**
     * Moves the camera at once so the bounds fill the map, with 25 dp of padding converted to
     * pixels.
     */
    private void fitBounds(LatLngBounds bounds) {
    	
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, (int)AppUtils.dpToPx(25, this));
        googleMap.moveCamera(cameraUpdate);
    }
   
    private void initViews(Bundle savedInstanceState) {

    	this.mapView = this.findViewById(R.id.mapLinea);
    	this.mapView.onCreate(savedInstanceState);

    	this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        this.drawerMenu = (LinearLayout) findViewById(R.id.drawer_menu);
        this.menuButton = (ImageView)findViewById(R.id.menu_button);
    	this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

    	this.titleText = (TextView) this.findViewById(R.id.txtTituloLinea);
    	this.origenText = (TextView) this.findViewById(R.id.txtInicioTrayecto);
    	this.destinoText = (TextView) this.findViewById(R.id.txtDestinoTrayecto);
    	this.colorView = findViewById(R.id.colorView);
    	this.fechaText = (TextView) this.findViewById(R.id.txtBalloon); 
    }
     
    private MarkerOptions createStationMarker(PuntoPlanificador point) {
    	
    	String lineas = point.getLineasNombre();
    	
		MarkerOptions markerOptions = new MarkerOptions();   	
		// Adds " | " and the line names only when the names are not empty, so a station without
		// names shows just its own name.
		markerOptions.title(point.getNombreEstacion() + (lineas.length() > 0 ? " | " + lineas : ""));
		markerOptions.position(new LatLng(point.getLat(), point.getLong()));
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.loadScaledBitmap(this, "marker", 50, 50)));
		markerOptions.anchor(0.5f,0.5f);
		    
		return markerOptions;
    }
    
    /**
     * Each colour run of the route gets its own 8 px polyline.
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
     * Chooses open or close from drawerOpen, which only the listener in setupDrawer keeps up to
     * date.
     */
    private void toggleDrawer(View v)
	{
		if(!drawerOpen)
			drawerLayout.openDrawer(drawerMenu);
		else
			drawerLayout.closeDrawer(drawerMenu);
	}
	
    private void onMapReady(GoogleMap map) {
    	
		AppUiHelpers.applyMapStyle(this, map);

		markerStations = new HashMap();
		googleMap = map;
    	
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		 
		// The my-location layer is enabled only when the location permission is held.
		googleMap.setMyLocationEnabled(AndroidUtils.hasLocationPermission(this));

		// Posted to the MapView so the route is drawn after this callback returns, when fitting
		// the camera to bounds can succeed.
		mapView.post(() -> drawRoute());
    }

	private void readIntent() {
		
		// The intent must carry extras, since getExtras() is dereferenced directly before the
		// Planificador is cast from it.
		this.planificador = (Planificador) this.getIntent().getExtras().getSerializable(PLANIFICADOR_KEY);	    		
	}
		 	
    private void drawRoute() {
    	
    	// The first point's colour starts the first polyline, so the journey must have at least
    	// one point; get(0) throws on an empty list.
    	int currentColor = planificador.getPuntos().get(0).getColorLinea();
    	PolylineOptions rectLine = createPolyline(currentColor);
    	LatLngBounds.Builder bounds = LatLngBounds.builder();
    			
    	for (PuntoPlanificador p : planificador.getPuntos()) {
    		LatLng position = new LatLng (p.getLat(), p.getLong());

    		// When the line colour changes, the finished polyline is closed at the current point and
    		// added, and a new one begins from that point, so consecutive segments share a vertex.
    		if (currentColor != p.getColorLinea()) {
    			// For example, colours red, red, blue, blue give a red line through points 1 to 3
    			// and a blue line through points 3 and 4.
    			rectLine.add(position);
    			googleMap.addPolyline(rectLine);
    			currentColor = p.getColorLinea();
    			rectLine = createPolyline(currentColor);
    		}

			// Every point, not only stations, widens the bounds the camera fits to at the end.
			bounds.include(position);
			rectLine.add(position);

			// Only estacion points get a marker, kept in markerStations by station name.
			if (p.getTipo() == PuntoPlanificadorTipoEnum.estacion) {
				Marker marker = googleMap.addMarker(createStationMarker(p));
		        markerStations.put(marker, p.getNombreEstacion());
	    	}
		}
    	
    	// After the loop the last colour run is still open and is added here.
    	googleMap.addPolyline(rectLine);
    	this.fitBounds(bounds.build());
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
	
	/**
	 * The header shows origin and destination names and the date reformatted from yyyy-MM-dd HH:mm
	 * to weekday, day-month-year and time in the device locale; a date that fails to parse leaves
	 * the field empty.
	 */
	private void showSummary() {
		
		this.origenText.setText(this.planificador.getEstacionOrigen().getNombre());
		this.destinoText.setText(this.planificador.getEstacionDestino().getNombre());		String formatedDate = "";
		
		try {
			DateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
			DateFormat outputDf = new SimpleDateFormat("EEEE dd-MM-yyyy HH:mm",Locale.getDefault());
			Date date = inputDf.parse(this.planificador.getFecha());
			formatedDate = outputDf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		this.fechaText.setText(formatedDate); 
	}
	
	private void loadMap(){
		// Drawing happens only once the map is delivered to onMapReady.
		mapView.getMapAsync(googleMap -> onMapReady(googleMap));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_mapa_linea_trayecto);

        // readIntent comes first because showSummary reads planificador, and initViews must run
        // before loadMap and every step that touches a view.
        this.readIntent();
       	this.initViews(savedInstanceState);
        this.loadMap();
        this.setupDrawer();
        
        this.applyLineColors();
        this.applyTypeface();
        
        this.showSummary();
    }

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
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

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low-memory notices are passed on to the MapView as well.
		mapView.onLowMemory();
	}
}
