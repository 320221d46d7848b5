/*
 * JSON model of a text identifier plus a flag, kept as an int, that requiereAccesibilidad reads as
 * a boolean.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Texto extends ObjetoPadre {

    @SerializedName("identificador")
    private String identificador;
    @SerializedName("requiere_accesibilidad")
    private int requiereAccesibilidad;

    public String getIdentificador() {
        return identificador;
    }

    public boolean requiereAccesibilidad() {
        // Only exactly 1 counts as true; 0, 2 and -1 all read as false.
        return (requiereAccesibilidad == 1);
    }

    public void setIdentificador(final String identificador) {
        this.identificador = identificador;
    }

    public void setRequiereAccesibilidad(final boolean requiereAccesibilidad) {
        this.requiereAccesibilidad = requiereAccesibilidad ? 1 : 0;
    }

    public void setRequiereAccesibilidad(final int requiereAccesibilidad) {
        // Normalizes any int to 0 or 1 through the boolean overload, so setting 5 stores 0.
        setRequiereAccesibilidad(requiereAccesibilidad == 1);
    }
}
