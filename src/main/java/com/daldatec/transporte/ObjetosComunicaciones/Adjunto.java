package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Clase Adjunto con los datos necesarios para crear un objeto adjunto
 * - Hereda de la clase ObjetoPadre
 */
public class Adjunto extends ObjetoPadre {
    /**
     * Gson maps these JSON keys. Renaming a field is safe; changing the annotation value breaks
     * parsing.
     */
    @SerializedName("mensaje_id")
    private long mensajeId;
    @SerializedName("url_adjunto")
    private String urlAdjunto;

    /**
     * Metodo que devuelve el mensajeId
     *
     * @return id del mensaje
     */
    public long getMensajeId() {
        return mensajeId;
    }

    /**
     * Metodo que devuelve la urlAdjunto
     *
     * @return urlAdjunto
     */
    public String getUrlAdjunto() {
        return urlAdjunto;
    }

    /**
     * Setter del mensajeId
     *
     * @param mensajeId
     */
    public void setMensajeId(long mensajeId) {
        this.mensajeId = mensajeId;
    }

    /**
     * Setter de la urlAdjunto
     *
     * @param urlAdjunto
     */
    public void setUrlAdjunto(String urlAdjunto) {
        this.urlAdjunto = urlAdjunto;
    }
}
