/*
 * Links one station id to one stop id, read from the estacion_id and parada_id JSON keys by Gson,
 * with a plain getter and setter for each.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class EstacionesParadasEMTS extends ObjetoPadre
{
    @SerializedName("estacion_id")
    private long estacionId;

    @SerializedName("parada_id")
    private long paradaId;

    public long getEstacionId ()
    {
        return estacionId;
    }

    public long getParadaId ()
    {
        return paradaId;
    }

    public void setEstacionId (long estacionId)
    {
        this.estacionId = estacionId;
    }

    public void setParadaId (long paradaId)
    {
        this.paradaId = paradaId;
    }

}
