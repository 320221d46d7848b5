/*
 * Localized text for the tarifa given by tarifa_id, with name, description, usage and integrado
 * values kept as strings. The language comes from the inherited locale.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class TarifaTranslation extends ObjetoPadre {

    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("tarifa_id")
    private long idTarifa;
    /**
     * integrado is a string, not a boolean, so callers must compare its text; this class gives it
     * no meaning.
     */
    @SerializedName("integrado")
    private String integrado;
    @SerializedName("nombre")
    private String nombre;
    @SerializedName("uso")
    private String uso;

    public String getDescripcion() {
        return descripcion;
    }

    public long getIdTarifa() {
        return idTarifa;
    }

    public String getIntegrado() {
        return integrado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUso() {
        return uso;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public void setIdTarifa(final long idTarifa) {
        this.idTarifa = idTarifa;
    }

    public void setIntegrado(final String integrado) {
        this.integrado = integrado;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }

    public void setUso(final String uso) {
        this.uso = uso;
    }
}
