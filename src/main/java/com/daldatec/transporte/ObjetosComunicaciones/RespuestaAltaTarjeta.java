/*
 * Read-only Gson model with a form string and a numeric string that the getters turn into an int
 * and a flag.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestaAltaTarjeta implements Serializable {

    @SerializedName("form")
    private String form;
    @SerializedName("importe_centimos_resgistro")
    private String importeCentimosRegistro;

    public String getForm() {
        return form;
    }

    public int getImporteCentimosRegistro() {
        int value = 0;
        try {
            // Any parse failure, including null or non-numeric text, gives 0, so isAltaConImporte
            // treats it as false. For example, "150" gives 150 and true.
            value = Integer.parseInt(importeCentimosRegistro);
        } catch (final Throwable throwable) {

        }
        return value;
    }

    public boolean isAltaConImporte() {
        return (getImporteCentimosRegistro() != 0);
    }
}
