/*
 * Gson-mapped saved credit card with a holder name and a card number string.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Credit card registered by the user for top-ups; numero is the masked card number.
 */
public class TarjetaCredito extends ObjetoPadre {

    @SerializedName("nombre")
    private String nombre;
    /**
     * Filled only from the JSON numero key and shown as received. Nothing in this class formats or
     * checks it.
     */
    @SerializedName("numero")
    private String numero;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(final String numero) {
        this.numero = numero;
    }
}
