/*
 * Extends Noticia with three translated strings, each read and written through a plain accessor
 * pair with no checks; all start null.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.Noticia;

/**
 * News item in the current language: the news with its title, summary and HTML content.
 */
public class AddStationItem extends Noticia {

    private String titulo;
    private String descripcion;
    /**
     * The content is HTML, unlike the plain title and summary, so it has to be rendered as HTML
     * rather than set as text.
     */
    private String contenido;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(final String titulo) {
        this.titulo = titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(final String contenido) {
        this.contenido = contenido;
    }
}
