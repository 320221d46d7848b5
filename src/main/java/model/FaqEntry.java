/*
 * Serializable bean of one question and answer, with per-row view flags. The English-named
 * accessors read and write the same Spanish fields (categoria, pregunta, respuesta), so both names
 * see one value. Because setFirstInGroup also sets visible, the order of setter calls matters.
 */
package model;

import java.io.Serializable;

/**
 * Entry of the FAQ and legal text lists: a question (title) with its answer (text) inside a
 * category (group). HeaderItem marks the category rows.
 */
public class FaqEntry implements Serializable {

    private long id;
    private String fechaAlta;
    private String fechaBaja;
    private String categoria;
    private String pregunta;
    private String respuesta;
    /**
     * View flags start false, so a new entry is collapsed, unselected and hidden until they are
     * set.
     */
    private boolean expanded;
    private boolean selected;
    private boolean visible;
    private boolean firstInGroup;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getFechaAlta() {
        return fechaAlta;
    }

    public void setFechaAlta(final String fechaAlta) {
        this.fechaAlta = fechaAlta;
    }

    public String getFechaBaja() {
        return fechaBaja;
    }

    public void setFechaBaja(final String fechaBaja) {
        this.fechaBaja = fechaBaja;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(final String categoria) {
        this.categoria = categoria;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(final String pregunta) {
        this.pregunta = pregunta;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(final String respuesta) {
        this.respuesta = respuesta;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public boolean isFirstInGroup() {
        return firstInGroup;
    }

    /**
     * Entries of the first group start shown, so the list does not open fully collapsed.
     */
    public void setFirstInGroup(final boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
        // Overwrites visible in both directions: false hides the entry even after an earlier
        // setVisible(true). To keep a chosen value, call setVisible after this.
        this.visible = firstInGroup;
    }

    /**
     * getCategory, getGroup and setCategory all use categoria; for example, after
     * setCategory("x"), getGroup returns "x".
     */
    public String getCategory() {
        return categoria;
    }

    public void setCategory(final String category) {
        this.categoria = category;
    }

    public String getGroup() {
        return categoria;
    }

    /**
     * getTitle and setTitle use pregunta, so they share the value of getPregunta and setPregunta.
     */
    public String getTitle() {
        return pregunta;
    }

    public void setTitle(final String title) {
        this.pregunta = title;
    }

    /**
     * getContent and getDescription both return respuesta, which setText and setRespuesta write.
     */
    public String getContent() {
        return respuesta;
    }

    public String getDescription() {
        return respuesta;
    }

    public void setText(final String text) {
        this.respuesta = text;
    }
}
