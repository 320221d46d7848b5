/*
 * Extends Texto with the two translated strings of one key; both stay null until set, and no
 * setter checks its input.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.Texto;

/**
 * Text of the app in the current language: the key with its text and its accessibility text.
 */
public class DbText extends Texto {

    private String texto;
    /**
     * Kept apart from texto, so the spoken wording can differ from the shown one.
     */
    private String textoAccesibilidad;

    public String getTexto() {
        return texto;
    }

    public void setTexto(final String texto) {
        this.texto = texto;
    }

    public String getTextoAccesibilidad() {
        return textoAccesibilidad;
    }

    public void setTextoAccesibilidad(final String textoAccesibilidad) {
        this.textoAccesibilidad = textoAccesibilidad;
    }
}
