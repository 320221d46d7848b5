/*
 * Links one line id to one stop id, mapped by Gson from linea_id and parada_id, with a plain
 * getter and setter for each.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class LineasParadasEMTS extends ObjetoPadre
{
    @SerializedName("linea_id")
    private long lineaId;

    @SerializedName("parada_id")
    private long paradaId;

    public long getLineaId ()
    {
        return lineaId;
    }

    public long getParadaId ()
    {
        return paradaId;
    }

    public void setLineaId (long lineaId)
    {
        this.lineaId = lineaId;
    }

    public void setParadaId (long paradaId)
    {
        this.paradaId = paradaId;
    }

}
