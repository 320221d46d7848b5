/*
 * Gson envelope with a numeric result code, a description string and a string-to-string map read
 * from "resultado". It does no interpretation of the code.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;

public class ResponseAltaTarjeta<T> implements Serializable {

    @SerializedName("resultCode")
    private int resultCode;
    @SerializedName("descripcion")
    private String resultDescription;
    /**
     * Gson's LinkedTreeMap keeps keys in insertion order. The getter and setter use the raw type,
     * so callers get no compile-time key or value types.
     */
    @SerializedName("resultado")
    private LinkedTreeMap<String, String> resultValues;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public LinkedTreeMap getResultValues() {
        return resultValues;
    }

    public void setResultCode(final int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDescription(final String resultDescription) {
        this.resultDescription = resultDescription;
    }

    public void setResultValues(final LinkedTreeMap resultValues) {
        this.resultValues = resultValues;
    }
}
