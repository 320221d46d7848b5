/*
 * Gson-mapped bus line holding just a code and a display name.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Line of the urban bus network (table lineas_emts).
 */
public class LineaEMTS extends ObjetoPadre {

    /**
     * The code is a String, so codes with letters or leading zeros keep their exact form.
     */
    @SerializedName("codigo")
    private String codigo;
    @SerializedName("nombre")
    private String nombre;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }
}
