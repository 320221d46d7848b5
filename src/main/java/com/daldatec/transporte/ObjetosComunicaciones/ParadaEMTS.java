/*
 * Gson-mapped bus stop with a text code, a name and the stop's position.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Bus stop of the urban bus network (table paradas_emts).
 */
public class ParadaEMTS extends ObjetoPadre {

    /**
     * The stop code is text, like the line code in LineaEMTS.
     */
    @SerializedName("codigo")
    private String codigo;
    @SerializedName("nombre")
    private String nombre;
    /**
     * Primitive doubles, so a stop sent without coordinates ends up at 0.0, 0.0.
     */
    @SerializedName("latitud")
    private double latitud;
    @SerializedName("longitud")
    private double longitud;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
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
