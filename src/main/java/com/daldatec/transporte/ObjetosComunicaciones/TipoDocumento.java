/*
 * Gson-mapped identity document type, pairing a numeric code with its name.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Identity document type (table tipos_documentos); users refer to it by codigo.
 */
public class TipoDocumento extends ObjetoPadre {

    /**
     * Numeric code. Usuario keeps the same value as a String, so matching the two needs a
     * conversion.
     */
    @SerializedName("codigo")
    private long codigo;
    @SerializedName("nombre")
    private String nombre;

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(final long codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }
}
