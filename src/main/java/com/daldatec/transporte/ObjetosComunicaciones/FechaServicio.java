/*
 * Ties one service id to a date kept as the raw string from the fecha key. Gson fills both fields,
 * and nothing here parses the date.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class FechaServicio extends ObjetoPadre {

    @SerializedName("fecha")
    private String fecha;
    @SerializedName("servicio_id")
    private long idServicio;

    public String getFecha() {
        return fecha;
    }

    public long getIdServicio() {
        return idServicio;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setIdServicio(long idServicio) {
        this.idServicio = idServicio;
    }
}
