/*
 * Id and text pair of one form choice; getLabel gives the text to code that reads labels.
 */
package model;

import java.io.Serializable;

/**
 * Choice of the complaint and suggestion form: its number and its text.
 */
public class SuggestionEntry implements Serializable {

    private long id;
    private String texto;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(final String texto) {
        this.texto = texto;
    }

    /**
     * Alias of getTexto: both read the one texto field, so setTexto changes the label too.
     */
    public String getLabel() {
        return texto;
    }
}
