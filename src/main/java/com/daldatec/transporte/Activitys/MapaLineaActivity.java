/*
 * Shows one transit line on a map. The LineDetail read from the intent supplies the route points,
 * the stations and the colour used for the toolbar, header strip, status bar and route polyline.
 * onCreate reads the intent, then wires views, colours, the drawer and fonts. Every onResume calls
 * loadMap, which requests the GoogleMap asynchronously on first use and otherwise clears the held
 * map and draws again. Drawing is always posted to the MapView rather than run inline, and
 * drawerOpen, kept by a drawer listener, decides what the menu button does.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import model.EstacionDetalle;
import model.LineDetail;

import android.graphics.Color;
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
import fonts.FontUtils;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Punto;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;



import app.drawer.DrawerHelper;

public class MapaLineaActivity
        extends ParentActivity {
	/**
	 * Intent extra key for the serialized LineDetail; readIntent casts whatever is stored under
	 * it.
	 */
	public static String ROUTE_KEY = "ruta";
	MapView mapView;
	TextView titleText;
	TextView descripcionText;
	View colorView;
	Toolbar toolbar;
	TextView extraText;
	private LineDetail linea;
	/**
	 * Raw map from each station Marker to that station's id as text, for example id 7 stored as
	 * "7"; it is created in onMapReady and stays null before then.
	 */
	HashMap markerStations;

	private DrawerLayout drawerLayout;
	private LinearLayout drawerMenu;
	ImageView menuButton;
	boolean drawerOpen = false;

	private GoogleMap googleMap;

	private void initViews(Bundle savedInstanceState) {
		this.mapView = this.findViewById(R.id.mapLinea);
		// MapView must receive the activity's lifecycle calls, starting with onCreate and the
		// saved state, before the onResume, onPause and onDestroy forwarded below.
		this.mapView.onCreate(savedInstanceState);

		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		this.drawerMenu = (LinearLayout) findViewById(R.id.drawer_menu);
		this.menuButton = (ImageView)findViewById(R.id.menu_button);
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		this.titleText = (TextView) this.findViewById(R.id.txtTituloLinea);
		this.descripcionText = (TextView) this.findViewById(R.id.txtDescripcion);
		this.colorView = findViewById(R.id.colorView);
		this.extraText = (TextView) this.findViewById(R.id.txtBalloon);
	}
	
	private void setupDrawer(){
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		AppUtils.setActivityTitle(this, titleText.getTag());
		// Color.parseColor throws IllegalArgumentException on text it cannot parse, so the line
		// colour has to be in a form such as "#RRGGBB".
		this.getWindow().setStatusBarColor(Color.parseColor(linea.getColor()));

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
	 * Decides from the drawerOpen flag, not from the DrawerLayout itself, so it depends on the
	 * listener set in setupDrawer having recorded the last open or close.
	 */
	private void toggleDrawer(View v)
	{
		if(!drawerOpen)
			drawerLayout.openDrawer(drawerMenu);
		else
			drawerLayout.closeDrawer(drawerMenu);
	}

	/**
	 * Both this and drawRouteLater only call drawRoute; loadMap posts this one on a redraw and
	 * onMapReady posts the other on first load.
	 */
	private void drawRouteNow(){
		drawRoute();
	}

	private void drawRouteLater(){
		drawRoute();
	}

	private void drawRoute(){
		/**
		 * Dibuja la ruta de la linea y los markers de las estaciones.
		 */
		// Polyline options
		List routePointsLatlng = new ArrayList();
		for (int i = 0; i<this.linea.getPuntosRuta().size(); i++){
			routePointsLatlng.add(new LatLng(((Punto) linea.getPuntosRuta().get(i)).getLatitud(),((Punto) linea.getPuntosRuta().get(i)).getLongitud()));
		}
		PolylineOptions rectLine = new PolylineOptions();
		rectLine.addAll(routePointsLatlng);
		rectLine.color(Color.parseColor(linea.getColor()));
		rectLine.width( 4);
		googleMap.addPolyline(rectLine);
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();

		// The camera moves after each station is added, with 25 dp of padding, so the final move
		// fits all stations; polyline points are not included in the bounds, and with no stations
		// the camera is never moved.
		for (EstacionDetalle station : (ArrayList<EstacionDetalle>) linea.getEstaciones()) {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.title(station.getNombre());
			markerOptions.position(new LatLng (station.getLatitud(), station.getLongitud()));
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.loadScaledBitmap(this, "marker", 100, 100)));
			Marker marker = googleMap.addMarker(markerOptions);
			markerStations.put(marker, station.getId() + "");
			bounds.include(new LatLng (station.getLatitud(), station.getLongitud()));

			CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), (int) AppUtils.dpToPx(25, this));
			googleMap.moveCamera(mCameraUpdate);
		}
	}

	private void onMapReady(GoogleMap map){
		AppUiHelpers.applyMapStyle(this, map);

		markerStations = new HashMap();
		googleMap = map;

		googleMap.getUiSettings().setMapToolbarEnabled(false);

		// The key set passed here is still empty, but keySet is a view backed by markerStations,
		// so markers that drawRoute adds later appear in it.
		AppUiHelpers.setupMarkers(this, googleMap, markerStations.keySet());

		googleMap.setMyLocationEnabled(AndroidUtils.hasLocationPermission(this)); //ubicacion del dispositivo

		// Posted to the MapView's queue so drawing runs after this callback returns;
		// newLatLngBounds with padding needs a map view that already has a size.
		mapView.post(() -> drawRouteLater());
		
	}
	
	private void loadMap(){
		/**
		 * Carga el mapa y, cuando este está listo, dibuja la ruta
		 * y crea los markers para las estaciones.
		 * Si el mapa ya estaba cargado, lo limpia y vuelve a dibujar.
		 */
		if (this.linea.getEstaciones().size() > 0) {
			// Title and description are filled only when the line has at least one station;
			// otherwise the text views keep what the layout set.
			this.titleText.setText(this.linea.getNombreLargo());
			this.descripcionText.setText(this.linea.getDescripcion());
		}

		// googleMap is set only by onMapReady, so the first resume requests the map and each later
		// resume clears the existing one and draws again.
		if (googleMap != null) {
			googleMap.clear();
			mapView.post(() -> drawRouteNow());
		} else {
			mapView.getMapAsync(googleMap -> onMapReady(googleMap));
		}
	}

	private void readIntent() {
		this.linea = (LineDetail) this.getIntent().getSerializableExtra(ROUTE_KEY);
	}

	private void applyLineColors() {
		/**
		 * Le damos color al header
		 */

		if (this.linea != null) {
			this.toolbar.setBackgroundColor(Color.parseColor(this.linea.getColor()));
			this.colorView.setBackgroundColor(Color.parseColor(this.linea.getColor()));
		}
	}

	private void applyTypeface() {
		this.titleText.setTypeface(FontUtils.getTypeface(this));
		this.descripcionText.setTypeface(FontUtils.getTypeface(this));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_mapa_linea_lite);

		// readIntent comes first because applyLineColors and setupDrawer colour views from linea,
		// and initViews must precede every step that touches a view.
		this.readIntent();
		this.initViews(savedInstanceState);
        this.applyLineColors();
        this.setupDrawer();
        this.applyTypeface();
    }

	@Override
	protected void onResume() {
		super.onResume();
		new DrawerHelper(this,drawerMenu,drawerLayout,menuButton);

		this.mapView.onResume();
		this.loadMap();
	}

	@Override
	protected void onPause() {
		this.mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		this.mapView.onDestroy();
		super.onDestroy();
	}

}
