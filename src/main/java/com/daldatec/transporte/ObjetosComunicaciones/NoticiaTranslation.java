/*
 * Localized text with a title, description and content, tied to another record through noticiaId;
 * the language comes from the locale field inherited from ObjetoPadre.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class NoticiaTranslation extends ObjetoPadre {

    @SerializedName("contenido")
    private String contenido;
    @SerializedName("descripcion")
    private String descripcion;
    /**
     * Primitive long, so an absent "noticia_id" leaves 0, and nothing here checks that the id
     * exists.
     */
    @SerializedName("noticia_id")
    private long noticiaId;
    @SerializedName("titulo")
    private String titulo;

    public String getContenido() {
        return contenido;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public long getNoticiaId() {
        return noticiaId;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setContenido(final String contenido) {
        this.contenido = contenido;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public void setNoticiaId(final long noticiaId) {
        this.noticiaId = noticiaId;
    }

    public void setTitulo(final String titulo) {
        this.titulo = titulo;
    }
}
