/*
 * Holds one record linking a station to the station before it within a service. Gson reads and
 * writes it through the JSON key on each field. The three ids are plain longs with matching
 * getters and setters, and no checks are made on them.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class EstacionAnterior extends ObjetoPadre {

    @SerializedName("estacion_anterior_id")
    private long idEstacionAnterior;
    @SerializedName("estacion_id")
    private long idEstacion;
    @SerializedName("servicio_id")
    private long idServicio;

    public long getIdEstacion() {
        return idEstacion;
    }

    public long getIdEstacionAnterior() {
        return idEstacionAnterior;
    }

    public long getIdServicio() {
        return idServicio;
    }

    public void setIdEstacion(long idEstacion) {
        this.idEstacion = idEstacion;
    }

    public void setIdEstacionAnterior(long idEstacionAnterior) {
        this.idEstacionAnterior = idEstacionAnterior;
    }

    public void setIdServicio(long idServicio) {
        this.idServicio = idServicio;
    }
}
