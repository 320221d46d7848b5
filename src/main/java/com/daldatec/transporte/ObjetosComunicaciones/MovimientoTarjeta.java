/*
 * Gson-mapped record of one card movement in which every field is a string copied from the JSON
 * key named in its @SerializedName. The class does no parsing or checking, so dates, balance and
 * zone keep whatever text form the JSON carries. It extends nothing but implements Serializable,
 * so unlike the ObjetoPadre subclasses it has no id, locale or timestamps.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MovimientoTarjeta implements Serializable {

    /**
     * The field name has an accented character but the JSON key does not; Gson matches by the
     * annotation value, so renaming the field leaves the wire key unchanged.
     */
    @SerializedName("descripcion")
    private String descripción;
    @SerializedName("estacion")
    private String estacion;
    @SerializedName("fecha")
    private String fecha;
    @SerializedName("fecha_caducidad")
    private String fecha_caducidad;
    @SerializedName("saldo")
    private String saldo;
    @SerializedName("tipo")
    private String tipo;
    @SerializedName("titulo")
    private String titulo;
    @SerializedName("zona")
    private String zona;

    public String getDescripción() {
        return descripción;
    }

    public String getEstacion() {
        return estacion;
    }

    public String getFecha() {
        return fecha;
    }

    public String getFecha_caducidad() {
        return fecha_caducidad;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getZona() {
        return zona;
    }

    public void setDescripción(String descripción) {
        this.descripción = descripción;
    }

    public void setEstacion(String estacion) {
        this.estacion = estacion;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setFecha_caducidad(String fecha_caducidad) {
        this.fecha_caducidad = fecha_caducidad;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }
}
