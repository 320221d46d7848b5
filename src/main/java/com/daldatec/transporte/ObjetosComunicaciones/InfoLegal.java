/*
 * Wraps a single legal text string, read by Gson from the texto_legal key, with one getter and one
 * setter.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class InfoLegal extends ObjetoPadre {

    @SerializedName("texto_legal")
    private String textoLegal;

    public String getTextoLegal() {
        return textoLegal;
    }

    public void setTextoLegal(String textoLegal) {
        this.textoLegal = textoLegal;
    }
}
