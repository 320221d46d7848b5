/*
 * Sync payload that pairs the "data" object, read as Datos, with the "timestamp" string, which is
 * kept unparsed.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sincronizacion implements Serializable {

    @SerializedName("data")
    private Datos datos;
    @SerializedName("timestamp")
    private String fecha;

    public Datos getDatos() {
        return datos;
    }

    public String getFecha() {
        return fecha;
    }

    public void setDatos(final Datos datos) {
        this.datos = datos;
    }

    public void setFecha(final String fecha) {
        this.fecha = fecha;
    }
}
