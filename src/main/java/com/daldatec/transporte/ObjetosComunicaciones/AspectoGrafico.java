package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Clase Aspecto Grafico con los datos necesarios para crear un objeto aspecto grafico
 * - Hereda de la clase ObjetoPadre
 */
public class AspectoGrafico extends ObjetoPadre {
    /**
     * Colors and font URLs are kept as strings exactly as received. No parsing happens here.
     */
    @SerializedName("color_primario")
    private String colorPrimario;
    @SerializedName("color_secundario")
    private String colorSecundario;
    @SerializedName("url_fuente")
    private String fuenteTipografica;
    @SerializedName("url_fuente_bold")
    private String fuenteTipograficaBold;
    /**
     * The minimum version and application date stay raw strings, and any comparison happens
     * elsewhere.
     */
    @SerializedName("version_minima")
    private String versionMinima;
    @SerializedName("fecha_aplicacion")
    private String fechaAplicacion;
    /**
     * An integer flag, documented as 0 or 1.
     */
    @SerializedName("validado")
    private int validado;

    /**
     * Metodo que devuelve el colorPrimario
     *
     * @return colorPrimario del aspecto grafico
     */
    public String getColorPrimario() {
        return colorPrimario;
    }

    /**
     * Metodo que devuelve el colorSecundario
     *
     * @return colorSecundario
     */
    public String getColorSecundario() {
        return colorSecundario;
    }

    /**
     * Metodo que devuelve la fechaAplicacion del aspecto grafico
     *
     * @return fechaAplicacion
     */
    public String getFechaAplicacion() {
        return fechaAplicacion;
    }

    /**
     * Metodo que devuelve la fuenteTipografica
     *
     * @return fuenteTipografica
     */
    public String getFuenteTipografica() {
        return fuenteTipografica;
    }

    /**
     * Metodo que devuelve la fuenteTipograficaBold
     *
     * @return fuenteTipograficaBold
     */
    public String getFuenteTipograficaBold() {
        return fuenteTipograficaBold;
    }

    /**
     * Metodo que devuelve la validacion del aspecto grafico
     *
     * @return validado (0/1)
     */
    public int getValidado() {
        return validado;
    }

    /**
     * Metodo que devuelve la versionMinima aceptada
     *
     * @return versionMinima
     */
    public String getVersionMinima() {
        return versionMinima;
    }

    /**
     * Setter del colorPrimario
     *
     * @param colorPrimario
     */
    public void setColorPrimario(String colorPrimario) {
        this.colorPrimario = colorPrimario;
    }

    /**
     * Setter del colorSecundario
     *
     * @param colorSecundario
     */
    public void setColorSecundario(String colorSecundario) {
        this.colorSecundario = colorSecundario;
    }

    /**
     * Setter de la fechaAplicacion
     *
     * @param fechaAplicacion
     */
    public void setFechaAplicacion(String fechaAplicacion) {
        this.fechaAplicacion = fechaAplicacion;
    }

    /**
     * Setter de la fuenteTipografica
     *
     * @param fuenteTipografica
     */
    public void setFuenteTipografica(String fuenteTipografica) {
        this.fuenteTipografica = fuenteTipografica;
    }

    /**
     * Setter de la fuenteTipograficaBold
     *
     * @param fuenteTipograficaBold
     */
    public void setFuenteTipograficaBold(String fuenteTipograficaBold) {
        this.fuenteTipograficaBold = fuenteTipograficaBold;
    }

    /**
     * Setter de la validacion del aspecto grafico
     *
     * @param validado (0/1)
     */
    public void setValidado(int validado) {
        this.validado = validado;
    }

    /**
     * Setter de la versionMinima aceptada
     *
     * @param versionMinima
     */
    public void setVersionMinima(String versionMinima) {
        this.versionMinima = versionMinima;
    }


}
