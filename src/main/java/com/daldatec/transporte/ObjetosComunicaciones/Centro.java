/*
 * Gson-mapped customer service centre with its station, map coordinates and address, extending
 * ObjetoPadre.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Customer service centre (table centros); its name and hours are in CentroTranslation.
 */
public class Centro extends ObjetoPadre {

    @SerializedName("estacion")
    private String estacion;
    /**
     * Coordinates are primitive doubles. A key missing from the JSON leaves 0.0, which can't be
     * told apart from a real zero coordinate.
     */
    @SerializedName("latitud")
    private double latitud;
    @SerializedName("longitud")
    private double longitud;
    /**
     * Kept as sent by the server, so it may be null when the key is absent.
     */
    @SerializedName("direccion")
    private String direccion;

    public String getEstacion() {
        return estacion;
    }

    public void setEstacion(final String estacion) {
        this.estacion = estacion;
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

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(final String direccion) {
        this.direccion = direccion;
    }
}
