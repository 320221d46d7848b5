// Stand-in for Google Maps (a renderer): turns a coordinate into the pixel of the MapView where the
// renderer draws it (so a tap can be aimed at a marker or a line).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng location) {
        PointF p = map.toScreen(location);
        return new Point(Math.round(p.x), Math.round(p.y));
    }
}
