/*
 * JSON model of a service entry that adds a description, a days-of-week string, validity start and
 * end dates and an external id to the ObjetoPadre fields. Dates and days stay raw strings, and
 * this class does no date or day checking.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Servicio extends ObjetoPadre {

    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("dias_semana")
    private String diasSemana;
    /**
     * The Java names say "Valided" while the JSON keys say "validez"; only the annotation value
     * affects the mapping.
     */
    @SerializedName("fecha_fin_validez")
    private String fechaFinValided;
    @SerializedName("fecha_inicio_validez")
    private String fechaInicioValided;
    /**
     * Primitive long from "servicio_id_FGV", so it is 0 when the key is absent.
     */
    @SerializedName("servicio_id_FGV")
    private long idServicioFGV;

    public String getDescripcion() {
        return descripcion;
    }

    public String getDiasSemana() {
        return diasSemana;
    }

    public String getFechaFinValided() {
        return fechaFinValided;
    }

    public String getFechaInicioValided() {
        return fechaInicioValided;
    }

    public long getIdServicioFGV() {
        return idServicioFGV;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDiasSemana(final String diasSemana) {
        this.diasSemana = diasSemana;
    }

    public void setFechaFinValided(final String fechaFinValided) {
        this.fechaFinValided = fechaFinValided;
    }

    public void setFechaInicioValided(final String fechaInicioValided) {
        this.fechaInicioValided = fechaInicioValided;
    }

    public void setIdServicioFGV(final long idServicioFGV) {
        this.idServicioFGV = idServicioFGV;
    }
}
