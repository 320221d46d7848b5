/*
 * Holds an accessibility incident for one station id, with a date kept as an unparsed string. Gson
 * maps estacion_id and fecha to the two fields.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class IncidenciaAccesibilidad extends ObjetoPadre {

    @SerializedName("estacion_id")
    private long estacionId;
    @SerializedName("fecha")
    private String fecha;

    public long getEstacionId() {
        return estacionId;
    }

    public String getFecha() {
        return fecha;
    }

    public void setEstacionId(long estacionId) {
        this.estacionId = estacionId;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
