/*
 * JSON model that links a tarifa id to a price and a zones string on top of the ObjetoPadre
 * fields; its fields and keys are the same as TarifaUmbral's.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class TarifaTarifa extends ObjetoPadre {

    @SerializedName("tarifa_id")
    private long idTarifa;
    /**
     * A float holds a binary approximation, so a price such as 1.1 is not stored exactly.
     */
    @SerializedName("precio")
    private float precio;
    @SerializedName("zonas")
    private String zonas;

    public long getIdTarifa() {
        return idTarifa;
    }

    public float getPrecio() {
        return precio;
    }

    public String getZonas() {
        return zonas;
    }

    public void setIdTarifa(final long idTarifa) {
        this.idTarifa = idTarifa;
    }

    public void setPrecio(final float precio) {
        this.precio = precio;
    }

    public void setZonas(final String zonas) {
        this.zonas = zonas;
    }
}
