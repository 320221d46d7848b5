/*
 * Holds an incident tied to one line id, with its date kept as the raw string from the fecha key;
 * Gson maps both fields.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Incidencia extends ObjetoPadre
{
    @SerializedName("fecha")
    private String fecha;
    @SerializedName("linea_id")
    private long lineaId;

    public String getFecha() {
        return fecha;
    }

    public long getLineaId ()
    {
        return lineaId;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setLineaId (long lineaId)
    {
        this.lineaId = lineaId;
    }
}
