/*
 * Read-only Gson model, nested in RespuestaRecargarTarjeta, with a form, an amount string and the
 * url_ok and url_ko strings.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultadoRecargaTarjeta implements Serializable {

    /**
     * Has no annotation, so Gson reads it from the "form" key by field name.
     */
    private String form;
    @SerializedName("importe_centimos_registro")
    private String importeCentimosRegistro;
    @SerializedName("url_ko")
    private String urlKo;
    @SerializedName("url_ok")
    private String urlOk;

    public String getForm() {
        return form;
    }

    public String getImporteCentimosRegistro() {
        return importeCentimosRegistro;
    }

    public String getUrlKo() {
        return urlKo;
    }

    public String getUrlOk() {
        return urlOk;
    }
}
