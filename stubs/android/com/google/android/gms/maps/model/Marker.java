// Stand-in for Google Maps (a renderer): a marker on the map; the map it belongs to redraws when it
// changes or is removed.
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map that drew the marker; told when the marker changes. */
    public interface Owner {
        void onMarkerChanged(Marker marker, boolean removed);
    }

    private final Owner owner;
    private final MarkerOptions options;
    private BitmapDescriptor icon;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    public float getAnchorV() {
        return options.getAnchorV();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onMarkerChanged(this, false);
    }

    public void remove() {
        owner.onMarkerChanged(this, true);
    }
}
