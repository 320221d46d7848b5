/*
 * Describes the link from a station to the next one within a service. It carries a cost and a
 * distance as ints along with three long ids. Gson maps each field to the JSON key on its
 * annotation, and the getters and setters only read and write the fields.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class EstacionSiguiente extends ObjetoPadre {

    @SerializedName("coste")
    private int coste;
    /**
     * The JSON key distancia_siguiente is stored in a field named distancia, so code and JSON use
     * different names for the same value.
     */
    @SerializedName("distancia_siguiente")
    private int distancia;

    @SerializedName("estacion_siguiente_id")
    private long idEstacionSiguiente;
    @SerializedName("estacion_id")
    private long idEstacion;
    @SerializedName("servicio_id")
    private long idServicio;

    public int getCoste() {
        return coste;
    }

    public int getDistancia() {
        return distancia;
    }

    public long getIdEstacion() {
        return idEstacion;
    }

    public long getIdEstacionSiguiente() {
        return idEstacionSiguiente;
    }

    public long getIdServicio() {
        return idServicio;
    }

    public void setCoste(int coste) {
        this.coste = coste;
    }

    public void setDistancia(int distancia) {
        this.distancia = distancia;
    }

    public void setIdEstacion(long idEstacion) {
        this.idEstacion = idEstacion;
    }

    public void setIdEstacionSiguiente(long idEstacionSiguiente) {
        this.idEstacionSiguiente = idEstacionSiguiente;
    }

    public void setIdServicio(long idServicio) {
        this.idServicio = idServicio;
    }
}
