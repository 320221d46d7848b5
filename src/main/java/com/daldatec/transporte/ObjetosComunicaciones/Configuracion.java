package com.daldatec.transporte.ObjetosComunicaciones;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Clase Configuración con los datos de la configuración necesarios para crear un nuevo objeto configuración
 * - Hereda de la clase ObjetoPadre
 */
public class Configuracion extends ObjetoPadre {

    /**
     * Gson reads each field from the snake_case key in its annotation.
     */
    @SerializedName("codigo_postal")
    private String codigoPostal;
    @SerializedName("direccion")
    private String direccion;
    @SerializedName("email")
    private String email;
    /**
     * Int fields default to 0 when the key is absent from the JSON.
     */
    @SerializedName("frecuencia_actualizacion_avisos")
    private int frecuenciaActualizacionAvisos;
    @SerializedName("frecuencia_actualizacion_diaria")
    private int frecuenciaActualizacionDiaria;
    @SerializedName("horas_max_actualizar")
    private int horasMaxActualizar;
    @SerializedName("minutos_max_trayecto")
    private int minutosMaxTrayecto;
    @SerializedName("minutos_max_actualizar_avisos")
    private int minutosMaxActualizarAvisos;
    @SerializedName("twitter")
    private String twitter;
    @SerializedName("facebook")
    private String facebook;
    @SerializedName("youtube")
    private String youtube;
    /**
     * The field name differs from its JSON key, telefono_contacto.
     */
    @SerializedName("telefono_contacto")
    private String telefono;
    @SerializedName("url")
    private String url;

    /**
     * Metodo que devuelve el codigoPostal
     *
     * @return codigoPostal de la configuracion
     */
    public String getCodigoPostal() {
        // Returns "" instead of null. The same rule holds for direccion, email, telefono and url.
        return TextUtils.isEmpty(codigoPostal) ? "" : codigoPostal;
    }

    /**
     * Metodo que devuelve la dirección
     *
     * @return direccion
     */
    public String getDireccion() {
        return TextUtils.isEmpty(direccion) ? "" : direccion;
    }

    /**
     * Metodo que devuelve el email
     *
     * @return email
     */
    public String getEmail() {
        return TextUtils.isEmpty(email) ? "" : email;
    }

    /**
     * Metodo que devuelve el enlace a la página de Facebook
     *
     * @return enlace de Facebook
     */
    public String getFacebook() {
        // Unlike the contact getters, this may return null. The same applies to twitter and
        // youtube.
        return facebook;
    }

    /**
     * Metodo que devuelve la frecuenciaActualizacionAvisos de la configuracion
     *
     * @return frecuenciaActualizacionAvisos
     */
    public int getFrecuenciaActualizacionAvisos() {
        return frecuenciaActualizacionAvisos;
    }

    /**
     * Metodo que devuelve la frecuenciaActualizacionDiaria de la configuracion
     *
     * @return frecuenciaActualizacionDiaria
     */
    public int getFrecuenciaActualizacionDiaria() {
        return frecuenciaActualizacionDiaria;
    }

    /**
     * Metodo que devuelve horasMaxActualizar de la configuracion
     *
     * @return horasMaxActualizar
     */
    public int getHorasMaxActualizar() {
        return horasMaxActualizar;
    }

    /**
     * Metodo que devuelve minutosMaxActualizarAvisos de la configuracion
     *
     * @return minutosMaxActualizarAvisos
     */
    public int getMinutosMaxActualizarAvisos() {
        return minutosMaxActualizarAvisos;
    }

    /**
     * Metodo que devuelve minutosMaxTrayecto de la configuracion
     *
     * @return minutosMaxTrayecto
     */
    public int getMinutosMaxTrayecto() {
        return minutosMaxTrayecto;
    }

    /**
     * Metodo que devuelve el telefono
     *
     * @return telefono
     */
    public String getTelefono() {
        return TextUtils.isEmpty(telefono) ? "" : telefono;
    }

    /**
     * Metodo que devuelve el enlace a la página de Twitter
     *
     * @return enlace de twitter
     */
    public String getTwitter() {
        return twitter;
    }

    /**
     * Metodo que devuelve la url
     *
     * @return url
     */
    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * Metodo que devuelve el enlace a la página de Youtube
     *
     * @return enlace de youtube
     */
    public String getYoutube() {
        return youtube;
    }

    /**
     * Setter de codigoPostal
     *
     * @param codigoPostal
     */
    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    /**
     * Setter de direccion
     *
     * @param direccion
     */
    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    /**
     * Setter de email
     *
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Setter de facebook
     *
     * @param facebook
     */
    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * Setter de frecuenciaActualizacionAvisos de la configuracion
     *
     * @param frecuenciaActualizacionAvisos
     */
    public void setFrecuenciaActualizacionAvisos(int frecuenciaActualizacionAvisos) {
        this.frecuenciaActualizacionAvisos = frecuenciaActualizacionAvisos;
    }

    /**
     * Setter de frecuenciaActualizacionDiaria de la configuracion
     *
     * @param frecuenciaActualizacionDiaria
     */
    public void setFrecuenciaActualizacionDiaria(int frecuenciaActualizacionDiaria) {
        this.frecuenciaActualizacionDiaria = frecuenciaActualizacionDiaria;
    }

    /**
     * Setter de horasMaxActualizar de la configuracion
     *
     * @param horasMaxActualizar
     */
    public void setHorasMaxActualizar(int horasMaxActualizar) {
        this.horasMaxActualizar = horasMaxActualizar;
    }

    /**
     * Setter de minutosMaxActualizarAvisos de la configuracion
     *
     * @param minutosMaxActualizarAvisos
     */
    public void setMinutosMaxActualizarAvisos(int minutosMaxActualizarAvisos) {
        this.minutosMaxActualizarAvisos = minutosMaxActualizarAvisos;
    }

    /**
     * Setter de minutosMaxTrayecto de la configuracion
     *
     * @param minutosMaxTrayecto de la configuracion
     */
    public void setMinutosMaxTrayecto(int minutosMaxTrayecto) {
        this.minutosMaxTrayecto = minutosMaxTrayecto;
    }

    /**
     * Setter de telefono
     *
     * @param telefono
     */
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /**
     * Setter de twitter
     *
     * @param twitter
     */
    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    /**
     * Setter de url
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Setter de youtube
     *
     * @param userName
     */
    public void setYoutube(String userName) {
        this.youtube = userName;
    }

}
