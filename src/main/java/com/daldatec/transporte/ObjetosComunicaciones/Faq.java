/*
 * Holds an entry's start and end dates as raw strings and an int ordering value, each mapped by
 * Gson to its annotated key. No parsing or comparison of the dates happens here.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Faq extends ObjetoPadre
{
    @SerializedName("fecha_alta")
    private String fechaAlta;
    @SerializedName("fecha_baja")
    private String fechaBaja;
    @SerializedName("orden")
    private int orden;

    public String getFechaAlta() {
        return fechaAlta;
    }

    public String getFechaBaja() {
        return fechaBaja;
    }

    public int getOrden() {
        return orden;
    }

    public void setFechaAlta(String fechaAlta) {
        this.fechaAlta = fechaAlta;
    }

    public void setFechaBaja(String fechaBaja) {
        this.fechaBaja = fechaBaja;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

}
