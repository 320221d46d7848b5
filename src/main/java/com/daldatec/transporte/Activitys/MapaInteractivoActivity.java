/*
 * Shows stations and lines on a Google map; tapping a marker's info window opens that station, and
 * tapping a polyline opens that line. onCreate starts a location client, shows a loading dialog
 * and requests the map. Once the map is ready, station and line data are loaded and turned into
 * marker and polyline options on a worker thread, then added to the map on the UI thread, and the
 * dialog is dismissed there. Two maps link each added marker and polyline back to its station or
 * line id, and the click handlers use them to find what to open. The first location fix stops
 * updates, places the user marker and, once the data is drawn, zooms to the nearest stations.
 */
package com.daldatec.transporte.Activitys;

import app.location.FusedLocationHelper;
import app.util2.AppUiHelpers;
import model.EstacionDetalle;
import model.LineDetail;
import app.util3.AndroidUtils;
import app.storage.LineStore;
import app.storage.StationDao;
import app.storage.TextoDao;
import app.util.AppUtils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import kotlin.Unit;

import com.daldatec.transporte.Activitys.base.BaseDrawerActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Linea;
import com.daldatec.transporte.ObjetosComunicaciones.Punto;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.core.localization.UiText;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class MapaInteractivoActivity extends BaseDrawerActivity {

    /**
     * Cached data, filled on the worker thread only while empty, so a later load reuses it.
     */
    private final List<LineDetail> mLineas = new ArrayList<>();
    private final List<EstacionDetalle> mEstaciones = new ArrayList<>();
    // Id de la estación de cada marcador
    private final Map<Marker, Long> mEstacionesMarkers = new HashMap<>();
    // Id de la línea de cada polilínea
    private final Map<Polyline, Long> mIdLineas = new HashMap<>();

    private Location mCurrentLocation;
    private FusedLocationHelper locationClient;
    private Marker mLocationMarker;
    private MapView mapView;
    private GoogleMap mGoogleMap;
    private ProgressDialog loadingDialog;
    /**
     * Set on the UI thread only after onDataLoaded has added every marker and polyline.
     */
    private boolean mDataLoaded;
    /**
     * Set by onPause so that onResume knows updates were stopped by a pause and may need to
     * restart.
     */
    private boolean mLocationPaused;

    // UI
    private void initMapView(Bundle savedInstanceState) {
        this.mapView = findViewById(R.id.mapaInteractivo);
        // The MapView must be given the saved state before getting the map with requestMap;
        // onResume starts it.
        this.mapView.onCreate(savedInstanceState);
    }

    // DATA
    private List<EstacionDetalle> loadStations() {
        return StationDao.search(this, null, false);
    }

    private List<LineDetail> loadLines() {
        return LineStore.searchLineas(this, null);
    }

    private FusedLocationHelper createLocationClient() {
        FusedLocationHelper locationClient = new FusedLocationHelper(this, (short) 1, (short) 2, 100, 5 * 1000, 5 * 1000);

        // Each update is cast to Location and handed to onLocationChanged.
        locationClient.setLocationListener((location) -> onLocationChanged((Location) location));
        return locationClient;
    }

    // Enlaza los datos de cada estación con las opciones de su marcador.
    private Map<EstacionDetalle, MarkerOptions> buildStationMarkers(List<EstacionDetalle> list) {
        Map<EstacionDetalle, MarkerOptions> result = new HashMap<>(); // Estacion <-> opciones de marcador

        for (EstacionDetalle es : list) {
            //Líneas de cada estación.
            List<Linea> lineas = es.getLineas();

            // Joins the short names of the station's lines with commas; lines C1 and C2 give "C1,
            // C2", with no separator after the last one.
            StringBuilder lineasString = new StringBuilder();
            // Nombre de las lineas : c1, c2, ..., cn
            for (int i = 0; i < lineas.size(); i++) {
                lineasString.append(lineas.get(i).getNombreCorto());
                if (i < lineas.size() - 1)
                    lineasString.append(", ");
            }

            // The title is the station name, followed by " | " and the line list only when the
            // station has lines, e.g. "Centro | C1, C2", or just "Centro".
            String subtitulo = es.getNombre() + (lineasString.length() > 0 ? " | " + lineasString : "");
            LatLng coordenadas = new LatLng(es.getLatitud(), es.getLongitud());
            //Argumentos para un marcador en el mapa: título, posición e icono.
            MarkerOptions markerOptions = new MarkerOptions()
                    .title(subtitulo)
                    .position(coordenadas)
                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtils.getMarkerBitmap(this)));

            //result asocia cada estación con su marcador
            result.put(es, markerOptions);
        }

        return result;
    }

    private Map<LineDetail, PolylineOptions> buildLinePolylines(List<LineDetail> list) {
        Map<LineDetail, PolylineOptions> result = new HashMap<>(); // Linea <-> opciones de polilínea

        // Any failure while building, such as a color string that Color.parseColor cannot read,
        // ends the loop and is only logged, so the map gets just the lines built before that
        // point.
        try {
            for (int i = 0; i < list.size(); i++) {
                //Opciones de la polilínea: puntos y otros datos de la línea (color, etc).
                PolylineOptions po = new PolylineOptions();

                // Objeto Linea representa una linea de bus/metro.
                LineDetail linea = list.get(i);
                List<Punto> puntos = linea.getPuntos();
                // los puntos de cada línea almacenados en un ArrayList de tipo latLng
                List<LatLng> points = new ArrayList<>();

                for (int c = 0; c < puntos.size(); c++) {
                    Punto punto = puntos.get(c);
                    LatLng latLngPunto = new LatLng(punto.getLatitud(), punto.getLongitud());
                    points.add(latLngPunto);
                }

                // A polyline must be clickable for the map's polyline click listener to fire for
                // it.
                po.clickable(true);
                po.addAll(points);
                po.color(Color.parseColor(linea.getColor()));
                po.width(8.0F);

                //result asocia cada línea con su polilínea (puntos y color)
                result.put(linea, po);
            }
        } catch (Throwable t) {
            Log.e("MapaInterac", "Error al obtener las polilineas de las lineas");
        }

        return result;
    }

    // MARKER / POLYLINE
    private MarkerOptions crearOptionsParaMarkerUsuario(LatLng latLng) {
        return new MarkerOptions().title(UiText.myLocation.getT()).position(latLng);
    }

    // Start line activity
    private void onLineClick(Polyline p) {
        // The lookup is keyed by the Polyline object returned from addPolyline; a polyline that is
        // not recorded gives null and opens nothing.
        Long idLinea = mIdLineas.get(p);

        if (idLinea != null) {
            Intent lineaIntent = new Intent(this, LineaFichaActivity.class);
            lineaIntent.putExtra(LineaFichaActivity.LINE_EXTRA, LineStore.findLineaDetail(this, idLinea));
            startActivity(lineaIntent);
        }
    }

    // Station activity
    private void goToStationView(Marker marker) {
        // Only station markers are recorded, so the user's own marker gives null here and its info
        // window opens nothing.
        Long stationId = mEstacionesMarkers.get(marker);

        if (stationId != null) {
            Intent intent = new Intent(this, EstacionFichaActivity.class);
            intent.putExtra(EstacionFichaActivity.POSITION_EXTRA, StationDao.findById(this, stationId));
            startActivity(intent);
        }
    }

    // MISC
    private static int compareByDistance(Location centro, EstacionDetalle e1, EstacionDetalle e2) {
        // The result is negative when e1 is closer to the center, so sorting puts nearer stations
        // first.
        double diferencia = (double) AppUtils.distanceMeters(centro.getLatitude(), centro.getLongitude(), e1.getLatitud(), e1.getLongitud()) -
                AppUtils.distanceMeters(centro.getLatitude(), centro.getLongitude(), e2.getLatitud(), e2.getLongitud());
        // Compares the distance difference exactly, so two stations less than 1 m apart still keep
        // their order.
        return Double.compare(diferencia, 0);
    }

    // MAP
    private void removeUserMarker() {
        if (mLocationMarker != null) {
            mLocationMarker.remove();
            mLocationMarker = null;
        }
    }

    private void moveCamera(GoogleMap googleMap, LatLngBounds bounds) {
        // Fits the camera to the bounds with 25 dp of padding converted to pixels.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) AppUtils.dpToPx(25, MapaInteractivoActivity.this)));
    }

    private void zoomToStations(GoogleMap googleMap, List<EstacionDetalle> estaciones) {
        if (estaciones.isEmpty()) return;

        LatLngBounds.Builder limitsBuilder = new LatLngBounds.Builder();
        for (EstacionDetalle estacion : estaciones)
            limitsBuilder.include(new LatLng(estacion.getLatitud(), estacion.getLongitud()));

        moveCamera(googleMap, limitsBuilder.build());
    }

    private void zoomToNearestStations(GoogleMap googleMap, List<EstacionDetalle> estaciones, Location location) {
        if (estaciones.isEmpty()) return;

        LatLngBounds.Builder limitsBuilder = new LatLngBounds.Builder();
        // Sorts the shared station list in place by distance, then includes at most the three
        // nearest stations plus the user's own position, so the user always stays in view. With
        // only one station, the bounds cover that station and the user.
        Collections.sort(estaciones, (o1, o2) -> compareByDistance(location, o1, o2));

        int maxEstacionesAIncluir = 3;
        int numEstaciones = estaciones.size();
        for (int i = 0; i < maxEstacionesAIncluir && i < numEstaciones; i++) {
            EstacionDetalle estacion = estaciones.get(i);
            limitsBuilder.include(new LatLng(estacion.getLatitud(), estacion.getLongitud()));
        }
        limitsBuilder.include(new LatLng(location.getLatitude(), location.getLongitude()));

        moveCamera(googleMap, limitsBuilder.build());
    }

    private void showLoadingDialog() {
        // Any earlier dialog is dismissed first so that only one is shown; this one can be
        // canceled by the user.
        dismissLoadingDialog();

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(TextoDao.findOrDefault(this, getString(R.string.loadingMapTxt)).getTexto());
        dialog.setCancelable(true);

        dialog.show();

        loadingDialog = dialog;
    }

    private void dismissLoadingDialog() {
        Dialog dialog = loadingDialog;

        if (dialog != null) {
            // Any exception thrown by dismiss is swallowed, so it does not propagate to the
            // caller.
            try {
                dialog.dismiss();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    // LOCATION CALLBACKS
    private Unit onLocationChanged(Location location) {
        // Null fixes are ignored. The first real fix stops updates, so the location is taken only
        // once unless the client is started again.
        if (location == null) return Unit.INSTANCE;

        stopLocationClient();
        mCurrentLocation = location;

        GoogleMap googleMap = this.mGoogleMap;
        if (googleMap != null) {
            // The my-location layer is set again from the current permission, because the
            // permission may have been granted after onMapReady ran.
            googleMap.setMyLocationEnabled(AndroidUtils.hasLocationPermission(this));
            updateUserMarker(googleMap, location);
            // The station list is only sorted once the worker thread has finished with it.
            if (mDataLoaded) zoomToNearestStations(googleMap, mEstaciones, location);
        }

        return Unit.INSTANCE;
    }

    private void updateUserMarker(GoogleMap googleMap, Location location) {
        // The previous marker is removed first, so there is only ever one user marker.
        removeUserMarker();

        LatLng coordenadas = new LatLng(location.getLatitude(), location.getLongitude());
        //Se crea un marcador en la posición actual del usuario.
        mLocationMarker = googleMap.addMarker(crearOptionsParaMarkerUsuario(coordenadas));
    }

    private void startLocationClient() {
        if (locationClient != null) locationClient.startLocationUpdates();
    }

    private void stopLocationClient() {
        if (locationClient != null) locationClient.stopLocationUpdates();
    }

    private void loadMapDataAsync(GoogleMap googleMap, Location location, Runnable callback) {
        // Data loading runs off the UI thread; loadMapData hands its results back through
        // runOnUiThread, because map objects must be added on the UI thread.
        new Thread(() -> loadMapData(googleMap, location, callback)).start();
    }

    private void loadMapData(GoogleMap googleMap, Location location, Runnable callback) {
        // Each list is loaded only while it is empty, so a load that comes back empty is tried
        // again on the next call.
        if (mLineas.isEmpty()) mLineas.addAll(loadLines());
        if (mEstaciones.isEmpty()) mEstaciones.addAll(loadStations());

        Map<LineDetail, PolylineOptions> polylines = buildLinePolylines(mLineas);
        Map<EstacionDetalle, MarkerOptions> markers = buildStationMarkers(mEstaciones);

        runOnUiThread(() -> {
            onDataLoaded(polylines, googleMap, markers, location, callback);
        });
    }

    // LOADING CALLBACKS
    private void requestMap(Runnable callback) {
        // The map arrives through a callback, and the completion Runnable is passed along until
        // onDataLoaded runs it.
        mapView.getMapAsync((googleMap) -> onMapReady(callback, googleMap));
    }

    private void onMapReady(Runnable callback, GoogleMap googleMap) {
        mGoogleMap = googleMap;

        AppUiHelpers.applyMapStyle(this, googleMap);

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        AppUiHelpers.setupMarkers(this, googleMap, mEstacionesMarkers.keySet());

        googleMap.setMyLocationEnabled(AndroidUtils.hasLocationPermission(this));

        googleMap.setOnPolylineClickListener(// (listener recibe la polyline pulsada)
                (polyline) -> onLineClick(polyline)
        );

        googleMap.setOnInfoWindowClickListener((marker) -> goToStationView(marker));

        // Loading starts from a posted task, so the location passed along is whatever
        // mCurrentLocation holds when that task runs.
        mapView.post(() -> loadDataAround(googleMap, callback));
    }

    private void onDataLoaded(Map<LineDetail, PolylineOptions> polylines, GoogleMap googleMap,
                              Map<EstacionDetalle, MarkerOptions> markers, Location location, Runnable callback) {
        //--dibujar las líneas del mapa--
        for (Map.Entry<LineDetail, PolylineOptions> entry : polylines.entrySet()) {
            // Each added polyline and marker is stored with its line or station id, for the click
            // handlers.
            Polyline polyline = googleMap.addPolyline(entry.getValue());
            mIdLineas.put(polyline, entry.getKey().getId());
        }
        //--añadir marcadores--
        for (Map.Entry<EstacionDetalle, MarkerOptions> entry : markers.entrySet()) {
            Marker marker = googleMap.addMarker(entry.getValue());

            if (marker != null) mEstacionesMarkers.put(marker, entry.getKey().getId());
        }
        mDataLoaded = true;
        // The location passed in was read before the worker ran, so a fix that arrived in the
        // meantime is taken from mCurrentLocation. With no location at all, the camera fits every
        // station instead.
        if (location == null) location = mCurrentLocation;

        if (location == null) {
            zoomToStations(googleMap, mEstaciones);
        } else {
            updateUserMarker(googleMap, location);
            zoomToNearestStations(googleMap, mEstaciones, location);
        }

        // When called from onCreate, this callback dismisses the loading dialog.
        callback.run();
    }

    // LIFECYCLE
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the location client, passing the request and result codes.
        if (locationClient != null) locationClient.onActivityResult(requestCode, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_interactivo);

        initMapView(savedInstanceState);
        //Creamos el cliente de localización.
        locationClient = createLocationClient();
        startLocationClient();
        showLoadingDialog();
        // The dialog is shown before the map is requested and closes only after the data has been
        // drawn.
        requestMap(() -> dismissLoadingDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Updates restart only after a pause and only while no fix has arrived, since the first
        // fix already stops them for good.
        if (mLocationPaused && mCurrentLocation == null) startLocationClient();
        mLocationPaused = false;
    }

    @Override
    protected void onPause() {
        // Updates stop while the screen is paused, and the flag tells onResume to reconsider
        // restarting them.
        mLocationPaused = true;
        stopLocationClient();
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes only the request code on to the location client.
        if (locationClient != null) locationClient.onRequestPermissionsResult(requestCode);
    }

    private void loadDataAround(GoogleMap googleMap, Runnable callback) {
        // Runs on the UI thread, posted from onMapReady, and starts the background load with the
        // last known fix, which may be null.
        loadMapDataAsync(googleMap, mCurrentLocation, callback);
    }
}
