/*
 * Gson model of a saved card entry, with the alias from NOMBRE, the serial from NUM_SERIE and a
 * flag from CICLOPARC.
 */
package com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TarjetaTransporteNumero implements Serializable {
    @SerializedName("NOMBRE")
    private String alias;

    @SerializedName("NUM_SERIE")
    private String numSerie;

    @SerializedName("CICLOPARC")
    private boolean cicloParc;

    /**
     * Selection state with no SerializedName, so Gson maps it under its own field name; it
     * defaults to false.
     */
    private boolean seleccionada;

    public String getAlias() {
        return alias;
    }

    public String getNumSerie() {
        return numSerie;
    }

    public boolean isCicloParc() {
        return cicloParc;
    }

    public boolean isSeleccionada() {
        return seleccionada;
    }

    public void setNumSerie(String numSerie) {
        this.numSerie = numSerie;
    }

    public void setSeleccionada(boolean seleccionada) {
        this.seleccionada = seleccionada;
    }
}
