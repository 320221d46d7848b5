/*
 * Carries the title and description text for one incident, linked by incidencia_id. Gson maps the
 * three fields to their keys, and the accessors return and store values unchanged. A key absent
 * from the JSON leaves its text null or its id at 0.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class IncidenciaTranslation extends ObjetoPadre
{
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("incidencia_id")
    private long incidenciaId;
    @SerializedName("titulo")
    private String titulo;

    public String getDescripcion ()
    {
        return descripcion;
    }

    public long getIncidenciaId ()
    {
        return incidenciaId;
    }

    public String getTitulo ()
    {
        return titulo;
    }

    public void setDescripcion (String descripcion)
    {
        this.descripcion = descripcion;
    }

    public void setIncidenciaId (long incidenciaId)
    {
        this.incidenciaId = incidenciaId;
    }

    public void setTitulo (String titulo)
    {
        this.titulo = titulo;
    }
}
