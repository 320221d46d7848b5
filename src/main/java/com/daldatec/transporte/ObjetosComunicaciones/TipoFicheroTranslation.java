/*
 * Localized name for the entry given by tipo_fichero_id, with the language in the inherited locale
 * field; an absent id deserializes as 0.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class TipoFicheroTranslation extends ObjetoPadre {

    @SerializedName("nombre")
    private String nombre;
    @SerializedName("tipo_fichero_id")
    private long tipoFicheroId;

    public String getNombre() {
        return nombre;
    }

    public long getTipoFicheroId() {
        return tipoFicheroId;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }

    public void setTipoFicheroId(final long tipoFicheroId) {
        this.tipoFicheroId = tipoFicheroId;
    }
}
