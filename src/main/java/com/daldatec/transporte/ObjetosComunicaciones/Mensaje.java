/*
 * Holds one message: its text, an attachment URL, a user id and a conversation participant id. All
 * four are mapped by Gson from their annotated keys, with getters and setters that pass values
 * through unchanged.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Mensaje extends ObjetoPadre {

    @SerializedName("conversacion_participante_id")
    private long conversacionParticipanteId;
    @SerializedName("texto")
    private String texto;
    /**
     * Kept as a plain string; nothing here validates the URL or fetches what it points to.
     */
    @SerializedName("url_adjunto")
    private String urlAdjunto;
    @SerializedName("usuario_id")
    private long usuarioId;

    public long getConversacionParticipanteId() {
        return conversacionParticipanteId;
    }

    public String getTexto() {
        return texto;
    }

    public String getUrlAdjunto() {
        return urlAdjunto;
    }

    public long getUsuarioId() {
        return usuarioId;
    }

    public void setConversacionParticipanteId(long conversacionParticipanteId) {
        this.conversacionParticipanteId = conversacionParticipanteId;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public void setUrlAdjunto(String urlAdjunto) {
        this.urlAdjunto = urlAdjunto;
    }

    public void setUsuarioId(long usuarioId) {
        this.usuarioId = usuarioId;
    }
}
