package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Clase de las comunicaciones (avisos) de la aplicacion
 */
public class Comunicacion implements Serializable {
    /**
     * Both Gson and the JSONObject constructor below must use the same key names.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("sede")
    private String sede;
    @SerializedName("locale")
    private String locale;
    @SerializedName("titulo")
    private String titulo;
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("url")
    private String url;
    @SerializedName("url_imagen")
    private String urlImagen;
    @SerializedName("fecha_publicacion")
    private String fechaPublicacion;
    @SerializedName("fecha_notificacion")
    private String fechaNotificacion;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("deleted_at")
    private String deletedAt;

    /**
     * Constructor por defecto
     */
    public Comunicacion() {
    }

    /**
     * Método que devuelve la fecha de creacion de la comunicacion
     *
     * @return createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Método que devuelve la fecha de borrado de la comunicacion
     *
     * @return deletedAt
     */
    public String getDeletedAt() {
        return deletedAt;
    }

    /**
     * Método que devuelve la descripcion de la comunicacion
     *
     * @return descripcion
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Método que devuelve la fecha de notificacion de la comunicacion
     *
     * @return fechaNotificacion
     */
    public String getFechaNotificacion() {
        return fechaNotificacion;
    }

    /**
     * Método que devuelve la fecha de publicacion de la comunicacion
     *
     * @return fechaPublicacion
     */
    public String getFechaPublicacion() {
        return fechaPublicacion;
    }

    /**
     * Método que devuelve el Id de la comunicacion
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * Método que devuelve el locale de la comunicacion
     *
     * @return locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Método que devuelve la sede de la comunicacion
     *
     * @return sede
     */
    public String getSede() {
        return sede;
    }

    /**
     * Método que devuelve el título de la comunicacion
     *
     * @return titulo
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * Método que devuelve la fecha de la ultima actualizacion de la comunicacion
     *
     * @return updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Método que devuelve el url de la comunicacion
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Método que devuelve el url de la imagen de la comunicacion
     *
     * @return urlImagen
     */
    public String getUrlImagen() {
        return urlImagen;
    }

    /**
     * Setter del createdAt
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Setter del deletedAt
     */
    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * Setter del descripcion
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Setter del fechaNotificacion
     */
    public void setFechaNotificacion(String fechaNotificacion) {
        this.fechaNotificacion = fechaNotificacion;
    }

    /**
     * Setter del fechaPublicacion
     */
    public void setFechaPublicacion(String fechaPublicacion) {
        this.fechaPublicacion = fechaPublicacion;
    }

    /**
     * Setter del Id de la comunicacion
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Setter del locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Setter del sede
     */
    public void setSede(String sede) {
        this.sede = sede;
    }

    /**
     * Setter del titulo
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Setter del updatedAt
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Setter del url de la comunicacion
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Setter del url de la imagen de la comunicacion
     */
    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    /**
     * Constructor
     */
    public Comunicacion(JSONObject jsonObject) {
        // A missing id becomes -1, which is distinct from any id read from the data.
        this.id = jsonObject.optLong("id", -1);
        // Missing string keys become "", never null. The Gson path, by contrast, leaves absent
        // fields null.
        this.sede = jsonObject.optString("sede", "");
        this.locale = jsonObject.optString("locale", "");
        this.titulo = jsonObject.optString("titulo", "");
        this.descripcion = jsonObject.optString("descripcion", "");
        this.url = jsonObject.optString("url", "");
        this.urlImagen = jsonObject.optString("url_imagen", "");
        this.fechaPublicacion = jsonObject.optString("fecha_publicacion", "");
        this.fechaNotificacion = jsonObject.optString("fecha_notificacion", "");
        this.createdAt = jsonObject.optString("created_at", "");
        this.updatedAt = jsonObject.optString("updated_at", "");
        // An absent deleted_at becomes "", so callers should test for emptiness rather than null.
        this.deletedAt = jsonObject.isNull("deleted_at") ? "" : jsonObject.optString("deleted_at", "");
    }

}
