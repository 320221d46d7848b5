/*
 * Holds the texto_telefono text for one record referenced by info_contacto_id. The phone number
 * itself is not kept here, only this text and the id, both passed through plain accessors.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class InfoContactoTranslation extends ObjetoPadre
{
    @SerializedName("info_contacto_id")
    private long infoContactoId;

    @SerializedName("texto_telefono")
    private String textoTelefono;

    public long getInfoContactoId() {
        return infoContactoId;
    }

    public String getTextoTelefono() {
        return textoTelefono;
    }

    public void setInfoContactoId (long infoContactoId)
    {
        this.infoContactoId = infoContactoId;
    }

    public void setTextoTelefono(String textoTelefono) {
        this.textoTelefono = textoTelefono;
    }

}
