/*
 * Serializable bean of one history row. Every value is a string as received except idCompra, the
 * only field that tells a purchase from a movement. Readers choose the movement fields or the
 * purchase fields from that id, and nothing here clears one group when the other is set.
 */
package model;

import java.io.Serializable;

/**
 * Row of the card history: a card movement, or a purchase (idCompra set; -1 for movements).
 */
public class HistoryItem implements Serializable {

    /**
     * Movement fields: strings that stay null until set. saldo and fecha keep the text form they
     * were given and are not parsed into numbers or dates.
     */
    private String descripcion;
    private String fecha;
    private String saldo;
    private String estacion;
    private String tipo;
    private String fechaCaducidad;
    private String titulo;
    private String zona;
    /**
     * Purchase fields follow; on movement rows they stay null.
     */
    private String fechaCompra;
    /**
     * -1 marks a movement: a new item counts as a movement until setIdCompra gives it a purchase
     * id. For example, a row built only with setFecha and setSaldo still reports -1.
     */
    private long idCompra = -1;
    /**
     * The amount is a string, so it is shown as given and is not summed or rounded here.
     */
    private String importe;
    private String sede;
    private String tituloCompra;
    private String zonaCompra;
    private String numSerie;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(final String fecha) {
        this.fecha = fecha;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(final String saldo) {
        this.saldo = saldo;
    }

    public String getEstacion() {
        return estacion;
    }

    public void setEstacion(final String estacion) {
        this.estacion = estacion;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(final String tipo) {
        this.tipo = tipo;
    }

    public String getFechaCaducidad() {
        return fechaCaducidad;
    }

    public void setFechaCaducidad(final String fechaCaducidad) {
        this.fechaCaducidad = fechaCaducidad;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(final String titulo) {
        this.titulo = titulo;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(final String zona) {
        this.zona = zona;
    }

    public String getFechaCompra() {
        return fechaCompra;
    }

    public void setFechaCompra(final String fechaCompra) {
        this.fechaCompra = fechaCompra;
    }

    public long getIdCompra() {
        return idCompra;
    }

    /**
     * Accepts any value; passing -1 turns a purchase row back into a movement.
     */
    public void setIdCompra(final long idCompra) {
        this.idCompra = idCompra;
    }

    public String getImporte() {
        return importe;
    }

    public void setImporte(final String importe) {
        this.importe = importe;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(final String sede) {
        this.sede = sede;
    }

    public String getTituloCompra() {
        return tituloCompra;
    }

    public void setTituloCompra(final String tituloCompra) {
        this.tituloCompra = tituloCompra;
    }

    public String getZonaCompra() {
        return zonaCompra;
    }

    public void setZonaCompra(final String zonaCompra) {
        this.zonaCompra = zonaCompra;
    }

    public String getNumSerie() {
        return numSerie;
    }

    public void setNumSerie(final String numSerie) {
        this.numSerie = numSerie;
    }
}
