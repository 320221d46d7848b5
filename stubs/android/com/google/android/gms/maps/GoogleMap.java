// Stand-in for Google Maps (a renderer): keeps the markers and lines the app adds, the camera
// (centre and zoom, Web Mercator like the real map) and the listeners; its MapView draws them
// plainly and hands taps back here, which fire the info-window and polyline click listeners.
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    Marker infoWindowMarker;
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private CameraUpdate pendingUpdate;
    private boolean myLocationEnabled;
    private MapStyleOptions style;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        // Fitting bounds before layout throws IllegalStateException in Google Maps; this stub
        // keeps the move and runs it from onSizeKnown once the view has a size.
        if (update.bounds != null && (view.getWidth() == 0 || view.getHeight() == 0)) {
            // Fitting bounds needs the view's size: the move is done once the view is laid out.
            pendingUpdate = update;
            return;
        }
        pendingUpdate = null;
        if (update.bounds != null) {
            fitBounds(update.bounds, update.padding);
        } else {
            target = update.target;
            zoom = clampZoom(update.zoom);
        }
        view.invalidate();
        // The idle listener runs synchronously inside moveCamera here, while Google Maps calls it
        // later, once the camera has stopped and the frame is drawn.
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is stored: no permission check is made and no location dot is drawn,
        // whereas Google Maps throws SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // Only checks that the text starts with "[" and never parses it, whereas Google Maps
        // parses the style and returns false when that fails.
        return style == null || style.getJson().trim().startsWith("[");
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    @Override
    public void onMarkerChanged(Marker marker, boolean removed) {
        if (removed) {
            markers.remove(marker);
            if (infoWindowMarker == marker) infoWindowMarker = null;
        }
        view.invalidate();
    }

    // Called by the MapView once it has a size.
    void onSizeKnown() {
        if (pendingUpdate != null) {
            moveCamera(pendingUpdate);
        }
    }

    // A tap at view pixel (x, y): the open info window, then the topmost marker (opens its info
    // window), then a clickable line; anywhere else closes the info window.
    void onTap(float x, float y) {
        if (infoWindowMarker != null && view.infoWindowRect(infoWindowMarker).contains(x, y)) {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            }
            return;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (view.markerRect(marker).contains(x, y)) {
                infoWindowMarker = marker.getTitle() != null ? marker : null;
                view.invalidate();
                return;
            }
        }
        if (infoWindowMarker != null) {
            infoWindowMarker = null;
            view.invalidate();
        }
        float slop = 12 * view.getResources().getDisplayMetrics().density;
        for (int i = polylines.size() - 1; i >= 0; i--) {
            Polyline polyline = polylines.get(i);
            if (polyline.isClickable() && onPolylineClickListener != null
                    && distanceTo(polyline, x, y) <= polyline.getWidth() / 2 + slop) {
                onPolylineClickListener.onPolylineClick(polyline);
                return;
            }
        }
    }

    PointF toScreen(LatLng latLng) {
        double world = worldSize(zoom);
        return new PointF((float) ((mercatorX(latLng.longitude) - mercatorX(target.longitude)) * world + view.getWidth() / 2.0),
                (float) ((mercatorY(latLng.latitude) - mercatorY(target.latitude)) * world + view.getHeight() / 2.0));
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        double x1 = mercatorX(bounds.southwest.longitude), x2 = mercatorX(bounds.northeast.longitude);
        double y1 = mercatorY(bounds.northeast.latitude), y2 = mercatorY(bounds.southwest.latitude);
        double width = Math.max(1, view.getWidth() - 2 * padding);
        double height = Math.max(1, view.getHeight() - 2 * padding);
        double tile = worldSize(0);
        double zoomX = x2 > x1 ? Math.log(width / ((x2 - x1) * tile)) / Math.log(2) : MAX_ZOOM;
        double zoomY = y2 > y1 ? Math.log(height / ((y2 - y1) * tile)) / Math.log(2) : MAX_ZOOM;
        zoom = clampZoom((float) Math.min(zoomX, zoomY));
        double centerY = (y1 + y2) / 2;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY))));
        target = new LatLng(latitude, (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
    }

    private double distanceTo(Polyline polyline, float x, float y) {
        double best = Double.MAX_VALUE;
        List<LatLng> points = polyline.getPoints();
        for (int i = 0; i < points.size(); i++) {
            PointF a = toScreen(points.get(i));
            PointF b = i + 1 < points.size() ? toScreen(points.get(i + 1)) : a;
            double dx = b.x - a.x, dy = b.y - a.y;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len));
            best = Math.min(best, Math.hypot(a.x + t * dx - x, a.y + t * dy - y));
        }
        return best;
    }

    private double worldSize(float zoom) {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
