/*
 * Carries a description text for one station accessibility entry, linked by
 * estacion_accesibilidad_id. Unlike EstacionesAccesibilidades, getDescripcion here returns the
 * field as is, null included. Both setters return this for chaining.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class EstacionesAccesibilidadesTranslations extends ObjetoPadre {

    @SerializedName("estacion_accesibilidad_id")
    private long estacionAccesibilidadId;
    @SerializedName("descripcion")
    private String descripcion;

    public String getDescripcion() {
        return descripcion;
    }

    public long getEstacionAccesibilidadId() {
        return estacionAccesibilidadId;
    }

    public EstacionesAccesibilidadesTranslations setDescripcion(String descripcion) {
        this.descripcion = descripcion;
        return this;
    }

    public EstacionesAccesibilidadesTranslations setEstacionAccesibilidadId(long estacionAccesibilidadId) {
        this.estacionAccesibilidadId = estacionAccesibilidadId;
        return this;
    }

}
