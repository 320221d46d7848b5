/*
 * JSON model of a point of interest that adds a code, name, description, address and station id to
 * the ObjetoPadre fields. All of them are plain values with no validation.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class PuntoInteres extends ObjetoPadre {

    @SerializedName("codigo")
    private String codigo;
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("direccion")
    private String direccion;
    /**
     * Primitive long from "estacion_id", so an absent key leaves 0; the class does not resolve it
     * to any other object.
     */
    @SerializedName("estacion_id")
    private long estacionId;
    @SerializedName("nombre")
    private String nombre;

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDireccion() {
        return direccion;
    }

    public long getEstacionId() {
        return estacionId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDireccion(final String direccion) {
        this.direccion = direccion;
    }

    public void setEstacionId(final long estacionId) {
        this.estacionId = estacionId;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }
}
