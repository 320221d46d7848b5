/*
 * JSON model of a news item that extends ObjetoPadre, so id, locale, sede and the created, updated
 * and deleted timestamps come from the parent. This class adds notification and publication dates,
 * a notification group, an external id and two URLs. The dates stay raw strings with no parsing.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Noticia extends ObjetoPadre {

    @SerializedName("fecha_notificacion")
    private String fechaNotificacion;
    @SerializedName("fecha_publicacion")
    private String fechaPublicacion;
    @SerializedName("grupo_notificacion")
    private String grupoNotificacion;
    /**
     * Held as a primitive long, so an absent "noticia_id_FGV" key leaves it at 0 instead of null.
     */
    @SerializedName("noticia_id_FGV")
    private long idFGV;
    @SerializedName("url")
    private String url;
    @SerializedName("url_imagen")
    private String urlImagen;

    public String getFechaNotificacion() {
        return fechaNotificacion;
    }

    public String getFechaPublicacion() {
        return fechaPublicacion;
    }

    public String getGrupoNotificacion() {
        return grupoNotificacion;
    }

    public long getIdFGV() {
        return idFGV;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setFechaNotificacion(final String fechaNotificacion) {
        this.fechaNotificacion = fechaNotificacion;
    }

    public void setFechaPublicacion(final String fechaPublicacion) {
        this.fechaPublicacion = fechaPublicacion;
    }

    public void setGrupoNotificacion(final String grupoNotificacion) {
        this.grupoNotificacion = grupoNotificacion;
    }

    public void setIdFGV(final long idFGV) {
        this.idFGV = idFGV;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUrlImagen(final String urlImagen) {
        this.urlImagen = urlImagen;
    }
}
