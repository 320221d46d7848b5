/*
 * Records a favourite route as origin station, destination station and user ids, mapped by Gson
 * from the annotated keys. Its favourite state is not stored in a field of its own; it is derived
 * from the inherited deletion flag.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class FavoritoTrayecto extends ObjetoPadre {

    @SerializedName("estacion_origen_id")
    private long estacionOrigenId;

    @SerializedName("estacion_destino_id")
    private long estacionDestinoId;

    @SerializedName("usuario_id")
    private long usuarioId;

    public long getEstacionDestinoId() {
        return estacionDestinoId;
    }

    public long getEstacionOrigenId() {
        return estacionOrigenId;
    }

    public long getUsuarioId() {
        return usuarioId;
    }

    /**
     * Returns the negation of isDeleted, so a record marked deleted reads as not favourite, and
     * one not marked deleted reads as favourite.
     */
    public boolean isFavorito()
    {
        return !isDeleted();
    }

    public void setEstacionDestinoId(long estacionDestinoId) {
        this.estacionDestinoId = estacionDestinoId;
    }

    public void setEstacionOrigenId(long estacionOrigenId) {
        this.estacionOrigenId = estacionOrigenId;
    }

    public void setUsuarioId(long usuarioId) {
        this.usuarioId = usuarioId;
    }
}
