/*
 * Records a favourite station as a pair of long ids, estacion_id and usuario_id, mapped by Gson
 * and exposed through plain getters and setters.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class FavoritoEstaciones extends ObjetoPadre
{
    @SerializedName("estacion_id")
    private long estacionId;
    @SerializedName("usuario_id")
    private long usuarioId;

    public long getEstacionId ()
    {
        return estacionId;
    }

    public long getUsuarioId ()
    {
        return usuarioId;
    }

    public void setEstacionId (long estacionId)
    {
        this.estacionId = estacionId;
    }

    public void setUsuarioId (long usuarioId)
    {
        this.usuarioId = usuarioId;
    }

}
