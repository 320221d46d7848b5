/*
 * Gson-mapped route point: an ordered coordinate belonging to one shape.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Shape point of a line route (table puntos), ordered by orden within its shape.
 */
public class Punto extends ObjetoPadre {

    /**
     * The JSON key forma_id_FGV differs from the field name. Renaming the field is safe, but
     * changing the annotation breaks parsing.
     */
    @SerializedName("forma_id_FGV")
    private long formaId;
    /**
     * Position of the point within its shape. Callers must sort by it before drawing, because
     * nothing here orders the points.
     */
    @SerializedName("orden")
    private int orden;
    @SerializedName("latitud")
    private double latitud;
    @SerializedName("longitud")
    private double longitud;

    public long getFormaId() {
        return formaId;
    }

    public void setFormaId(final long formaId) {
        this.formaId = formaId;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(final int orden) {
        this.orden = orden;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(final double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(final double longitud) {
        this.longitud = longitud;
    }
}
