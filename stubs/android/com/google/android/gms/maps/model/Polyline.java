// Stand-in for Google Maps (a renderer): a line drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options) {
        this.options = options;
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        // Returns the live list, where Google Maps returns a snapshot.
        return points;
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public boolean isClickable() {
        return options.isClickable();
    }
}
