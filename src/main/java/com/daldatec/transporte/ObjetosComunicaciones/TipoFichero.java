/*
 * Gson-mapped file type holding only a name, plus what ObjetoPadre carries.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Document file type (table tipos_ficheros); the localized name comes from TipoFicheroTranslation.
 */
public class TipoFichero extends ObjetoPadre {

    @SerializedName("nombre")
    private String nombre;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }
}
