/*
 * Bean shared by two notice kinds and by per-line count rows. A notice fills titulo, descripcion,
 * fecha and either the line names or the station name, while a count row fills lineaId and total.
 * Fields that a kind leaves out stay null or 0. The English getters are read-only aliases over the
 * same fields.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.ObjetoPadre;

/**
 * Notice in the current language: a line notice (line names and colour) or an accessibility notice
 * (station name). The per-line counts of countByLinea use lineaId and total.
 */
public class IncidenciaDetalle extends ObjetoPadre {

    private String titulo;
    private String descripcion;
    private String fecha;
    private String nombreEstacion;
    private String nombreCorto;
    private String nombreLargo;
    /**
     * The colour stays the string received; turning it into a colour value is left to the reader.
     */
    private String color;
    private long lineaId;
    /**
     * Number of notices for lineaId; it stays 0 until set, which reads the same as a line with no
     * notices.
     */
    private int total;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(final String titulo) {
        this.titulo = titulo;
    }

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

    public String getNombreEstacion() {
        return nombreEstacion;
    }

    public void setNombreEstacion(final String nombreEstacion) {
        this.nombreEstacion = nombreEstacion;
    }

    public String getNombreCorto() {
        return nombreCorto;
    }

    public void setNombreCorto(final String nombreCorto) {
        this.nombreCorto = nombreCorto;
    }

    public String getNombreLargo() {
        return nombreLargo;
    }

    public void setNombreLargo(final String nombreLargo) {
        this.nombreLargo = nombreLargo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public long getLineaId() {
        return lineaId;
    }

    public void setLineaId(final long lineaId) {
        this.lineaId = lineaId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    /**
     * The station name for an accessibility notice, else the line short name.
     */
    public String getLabel() {
        // Worked cases: nombreEstacion "A" gives "A" even when nombreCorto is set; nombreEstacion
        // null with nombreCorto "L1" gives "L1"; both null gives null.
        return nombreEstacion != null ? nombreEstacion : nombreCorto;
    }

    public String getLineName() {
        return nombreCorto;
    }

    public String getLineColor() {
        return color;
    }

    public int getIncidentCount() {
        return total;
    }
}
