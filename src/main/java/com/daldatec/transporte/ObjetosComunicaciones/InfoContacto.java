/*
 * Holds contact details as two raw strings, a phone number and a social media URL, mapped by Gson
 * from telefono and url_redes_sociales. No format checks are made on either value.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class InfoContacto extends ObjetoPadre
{
    @SerializedName("telefono")
    private String telefono;
    @SerializedName("url_redes_sociales")
    private String urlRedesSociales;

    public String getTelefono() {
        return telefono;
    }

    public String getUrlRedesSociales() {
        return urlRedesSociales;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setUrlRedesSociales(String urlRedesSociales) {
        this.urlRedesSociales = urlRedesSociales;
    }

}
