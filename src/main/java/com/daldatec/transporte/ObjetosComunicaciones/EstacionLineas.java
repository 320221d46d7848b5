/*
 * Pairs one station id with one line id, read by Gson from the estacion_id and linea_id keys. Each
 * id stays 0 until it is set or read.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class EstacionLineas extends ObjetoPadre
{
    @SerializedName("estacion_id")
    private long estacionId;
    @SerializedName("linea_id")
    private long lineaId;

    public long getEstacionId ()
    {
        return estacionId;
    }

    public long getLineaId ()
    {
        return lineaId;
    }

    public void setEstacionId (long estacionId)
    {
        this.estacionId = estacionId;
    }

    public void setLineaId (long lineaId)
    {
        this.lineaId = lineaId;
    }

}
