package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Clase de la base de datos para las compras con tarjeta de transporte
 */
public class ComprasTarjetaTransporte implements Serializable {

    /**
     * The serialized names are uppercase column-style keys, unlike the snake_case used by the
     * other models.
     */
    @SerializedName("ID_COMPRA")
    private long idCompra;
    @SerializedName("NUM_SERIE")
    private String numSerie;
    @SerializedName("ZONA")
    private String zona;
    @SerializedName("FECHA")
    private String fecha;
    /**
     * The amount is kept as a string, so no numeric formatting or rounding happens here.
     */
    @SerializedName("IMPORTE")
    private String importe;
    @SerializedName("TITULO")
    private String titulo;
    @SerializedName("SEDE")
    private String sede;

    /**
     * Metodo que devuelve la fecha de la compra introducida
     *
     * @return fecha
     */
    public String getFecha() {
        return fecha;
    }

    /**
     * Metodo que devuelve el ID de la compra introducida
     *
     * @return id de la compra
     */
    public long getIdCompra() {
        return idCompra;
    }

    /**
     * Metodo que devuelve el importe de la compra introducida
     *
     * @return importe de la compra
     */
    public String getImporte() {
        return importe;
    }

    /**
     * Metodo que devuelve el número de serie de la compra introducida
     *
     * @return numSerie de la compra
     */
    public String getNumSerie() {
        return numSerie;
    }

    /**
     * Metodo que devuelve la sede de la compra introducida
     *
     * @return sede
     */
    public String getSede() {
        return sede;
    }

    /**
     * Metodo que devuelve el título de la compra introducida
     *
     * @return titulo de la compra
     */
    public String getTitulo() {
        return titulo;
    }

    /**
     * Metodo que devuelve la zona de la compra
     *
     * @return zona
     */
    public String getZona() {
        return zona;
    }

    /**
     * Setter de la fecha
     *
     * @param fecha
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * Setter del ID de la compra
     *
     * @param idCompra
     */
    public void setIdCompra(long idCompra) {
        this.idCompra = idCompra;
    }

    /**
     * Setter del importe de la compra
     *
     * @param importe
     */
    public void setImporte(String importe) {
        this.importe = importe;
    }

    /**
     * Setter del número de serie de la compra
     *
     * @param numSerie
     */
    public void setNumSerie(String numSerie) {
        this.numSerie = numSerie;
    }

    /**
     * Setter de la sede
     *
     * @param sede
     */
    public void setSede(String sede) {
        this.sede = sede;
    }

    /**
     * Setter del título
     *
     * @param titulo de la compra introducida
     */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Setter de la zona
     *
     * @param zona de la compra
     */
    public void setZona(String zona) {
        this.zona = zona;
    }
}
