/*
 * Gson model of a reply with a code, a description, an error message and a nested "resultado"
 * object; only the nested ResultadoRecargaTarjeta has a getter.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespuestaRecargarTarjeta implements Serializable {

    @SerializedName("codigo")
    private int codigo;
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("mensaje_error")
    private String mensajeError;
    @SerializedName("resultado")
    private ResultadoRecargaTarjeta resultadoRecargaTarjeta;

    public ResultadoRecargaTarjeta getResultadoRecargaTarjeta() {
        return resultadoRecargaTarjeta;
    }
}
