/*
 * Places one station at an ordered position within a trip or service. The arrival and departure
 * times are kept as raw strings, exactly as received, and there is a local insertar flag. Gson
 * fills the annotated fields, and the getters and setters pass values through unchanged.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class EstacionTrayecto  extends ObjetoPadre {
    @SerializedName("estacion_id")
    private long idEstacion;
    /**
     * The JSON key servicio_id is read into idTrayecto, so getIdTrayecto returns whatever id
     * arrived under that key.
     */
    @SerializedName("servicio_id")
    private long idTrayecto;

    @SerializedName("orden")
    private int orden;
    @SerializedName("hora_llegada")
    private String horaLLegada;
    @SerializedName("hora_salida")
    private String horaSalida;

    /**
     * Starts as true on objects built with new. Having no annotation, Gson handles it under its
     * own field name.
     */
    private boolean insertar = true;

    public String getHoraLLegada() { return horaLLegada; }

    public String getHoraSalida() { return horaSalida; }

    public long getIdEstacion() {
        return idEstacion;
    }

    public long getIdTrayecto() {
        return idTrayecto;
    }

    public int getOrden() {
        return orden;
    }

    public boolean isInsertar() {
        return insertar;
    }

    public void setHoraLLegada(String horaLLegada) {
        this.horaLLegada = horaLLegada;
    }

    public void setHoraSalida(String horaSalida) {
        this.horaSalida = horaSalida;
    }

    public void setIdEstacion(long idEstacion) {
        this.idEstacion = idEstacion;
    }

    public void setIdTrayecto(long idTrayecto) {
        this.idTrayecto = idTrayecto;
    }

    public void setInsertar(boolean insertar) {
        this.insertar = insertar;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }
}
