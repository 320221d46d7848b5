/*
 * Localized text for the entry given by string_id, with a normal text and an accessibility text;
 * the language comes from the inherited locale.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class TextoTranslation extends ObjetoPadre {

    @SerializedName("string_id")
    private long stringId;
    @SerializedName("texto")
    private String texto;
    @SerializedName("texto_accesibilidad")
    private String textoAccesibilidad;

    public long getStringId() {
        return stringId;
    }

    public String getTexto() {
        // Returns "" instead of null, while getTextoAccesibilidad has no such fallback and can
        // return null.
        return (texto == null ? "" : texto);
    }

    public String getTextoAccesibilidad() {
        return textoAccesibilidad;
    }

    public void setStringId(final long stringId) {
        this.stringId = stringId;
    }

    public void setTexto(final String texto) {
        this.texto = texto;
    }

    public void setTextoAccesibilidad(final String textoAccesibilidad) {
        this.textoAccesibilidad = textoAccesibilidad;
    }
}
