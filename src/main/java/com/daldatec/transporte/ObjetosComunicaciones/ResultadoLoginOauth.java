/*
 * Read-only Gson model holding the "session_token" and "usuario_id" strings; it has no setters, so
 * Gson fills them by reflection.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultadoLoginOauth implements Serializable {

    @SerializedName("session_token")
    private String sessionToken;
    @SerializedName("usuario_id")
    private String usuarioId;

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUsuarioId() {
        return usuarioId;
    }
}
