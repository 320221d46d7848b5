package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Clase de la configuración
 */
public class ConfiguracionTranslation extends ObjetoPadre {

    /**
     * The field name keeps the underscore of its JSON key.
     */
    @SerializedName("configuracion_id")
    private long configuracion_id;
    /**
     * Each of these texts is stored exactly as received and may be null if absent.
     */
    @SerializedName("lopd")
    private String lopd;
    @SerializedName("aviso_legal")
    private String avisoLegal;
    @SerializedName("reclamacion")
    private String reclamacion;
    @SerializedName("sugerencia")
    private String sugerencia;
    @SerializedName("condiciones_venta")
    private String condicionesVenta;
    @SerializedName("horario")
    private String horario;


    /**
     * Metodo que devuelve el aviso legal
     *
     * @return avisoLegal
     */
    public String getAvisoLegal() {
        return avisoLegal;
    }

    /**
     * Metodo que devuelve las condiciones de venta
     *
     * @return condicionesVenta
     */
    public String getCondicionesVenta() {
        return condicionesVenta;
    }

    /**
     * Metodo que devuelve el Id de la configuracion
     *
     * @return id
     */
    public long getConfiguracion_id() {
        return configuracion_id;
    }

    /**
     * Método que devuelve el horario
     *
     * @return horario
     */
    public String getHorario() {
        return horario;
    }

    /**
     * Metodo que devuelve lopd
     *
     * @return lopd
     */
    public String getLopd() {
        return lopd;
    }

    /**
     * Metodo que devuelve la reclamacion
     *
     * @return reclamacion
     */
    public String getReclamacion() {
        return reclamacion;
    }

    /**
     * Metodo que devuelve la sugerencia
     *
     * @return sugerencia
     */
    public String getSugerencia() {
        return sugerencia;
    }

    /**
     * Setter de avisoLegal
     *
     * @param avisoLegal
     */
    public void setAvisoLegal(String avisoLegal) {
        this.avisoLegal = avisoLegal;
    }

    /**
     * Setter de condicionesVenta
     *
     * @param condicionesVenta
     */
    public void setCondicionesVenta(String condicionesVenta) {
        this.condicionesVenta = condicionesVenta;
    }

    /**
     * Método que setea el Id de la configuracion_id
     *
     * @param configuracion_id
     */
    public void setConfiguracion_id(long configuracion_id) {
        this.configuracion_id = configuracion_id;
    }

    /**
     * Método que setea el horario
     *
     * @param horario
     */
    public void setHorario(String horario) {
        this.horario = horario;
    }

    /**
     * Setter de lopd
     *
     * @param lopd
     */
    public void setLopd(String lopd) {
        this.lopd = lopd;
    }

    /**
     * Setter de reclamacion
     *
     * @param reclamacion
     */
    public void setReclamacion(String reclamacion) {
        this.reclamacion = reclamacion;
    }

    /**
     * Setter de sugerencia
     *
     * @param sugerencia
     */
    public void setSugerencia(String sugerencia) {
        this.sugerencia = sugerencia;
    }
}
