/*
 * Holds a login reply: an error string under ERROR and a ResultadoLoginOauth under RESULTADO. It
 * has getters only and does not extend ObjetoPadre.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class LoginResponse
{

    @SerializedName("ERROR")
    private String error;
    @SerializedName("RESULTADO")
    private ResultadoLoginOauth resultado;

    public String getError() {
        return error;
    }

    public ResultadoLoginOauth getResultado() {
        return resultado;
    }
}
