/*
 * Carries a title and a description for an incident, linked through the incidencia_id key, with
 * plain getters and setters that store and return values unchanged.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class IncidenciaAccesibilidadTranslation extends ObjetoPadre {

    /**
     * The key incidencia_id lands in a field named incidenciasId, read back through
     * getIncidenciasId rather than the getIncidenciaId used by IncidenciaTranslation.
     */
    @SerializedName("incidencia_id")
    private long incidenciasId;
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("titulo")
    private String titulo;

    public String getDescripcion() {
        return descripcion;
    }

    public long getIncidenciasId() {
        return incidenciasId;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setIncidenciasId(long incidenciasId) {
        this.incidenciasId = incidenciasId;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
