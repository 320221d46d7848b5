/*
 * Mutable, Serializable bean that every kind of search hit is copied into, so one list and one
 * adapter can hold them all. Each field has a plain getter and setter with no checks. Fields that
 * a kind does not fill stay null or false. The kind is read from the incidencia, estacion and
 * isLine flags rather than from the class, and ResultListItem reuses the same shape for section
 * headers.
 */
package model;

import java.io.Serializable;

/**
 * Row of the search results: one class for every kind found (line, station, news, notice,
 * accessibility notice, document, FAQ); the flags tell which kind it is.
 */
public class FaqListItem implements Serializable {

    /**
     * Stays 0 until set; nothing here ties an id to its kind, so rows of different kinds can carry
     * equal ids.
     */
    private long id;
    private String titulo;
    private String descripcion;
    /**
     * Dates are kept as the strings received; nothing here parses or compares them, so their
     * format is whatever the caller stored.
     */
    private String fecha;
    private String fechaAlta;
    private String fechaBaja;
    /**
     * nombre, nombreTipo and nombreLargo are separate from shortName and longName below, so
     * setting one pair leaves the other null.
     */
    private String nombre;
    private String nombreTipo;
    private String nombreLargo;
    private String direccion;
    private String detalle;
    /**
     * URLs are held as plain strings and are not checked or resolved here.
     */
    private String urlFichero;
    private String urlImagen;
    private String contenido;
    /**
     * FAQ fields; other kinds leave them null.
     */
    private String categoria;
    private String pregunta;
    private String respuesta;
    /**
     * English-named fields with their own storage; none of them aliases a Spanish field.
     */
    private String shortName;
    private String longName;
    private String reference;
    private String description;
    /**
     * View state carried with the data: all four flags start false, so a fresh row is hidden,
     * collapsed, not from a search and not highlighted until set.
     */
    private boolean visible;
    private boolean expanded;
    private boolean fromSearch;
    private boolean highlighted;
    /**
     * Kind flags, all false by default; no setter clears the others, so the class itself does not
     * keep them exclusive.
     */
    private boolean incidencia;
    private boolean estacion;
    private boolean isLine;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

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

    public String getNombre() {
        return nombre;
    }

    public void setNombre(final String nombre) {
        this.nombre = nombre;
    }

    public String getNombreTipo() {
        return nombreTipo;
    }

    public void setNombreTipo(final String nombreTipo) {
        this.nombreTipo = nombreTipo;
    }

    public String getNombreLargo() {
        return nombreLargo;
    }

    public void setNombreLargo(final String nombreLargo) {
        this.nombreLargo = nombreLargo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(final String direccion) {
        this.direccion = direccion;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(final String detalle) {
        this.detalle = detalle;
    }

    public String getUrlFichero() {
        return urlFichero;
    }

    public void setUrlFichero(final String urlFichero) {
        this.urlFichero = urlFichero;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(final String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(final String contenido) {
        this.contenido = contenido;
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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(final String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(final String longName) {
        this.longName = longName;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(final String reference) {
        this.reference = reference;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isFromSearch() {
        return fromSearch;
    }

    public void setFromSearch(final boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isIncidencia() {
        return incidencia;
    }

    public void setIncidencia(final boolean incidencia) {
        this.incidencia = incidencia;
    }

    public boolean isEstacion() {
        return estacion;
    }

    public void setEstacion(final boolean estacion) {
        this.estacion = estacion;
    }

    public boolean isLine() {
        return isLine;
    }

    /**
     * The setter is named setIsLine because the field is isLine. JavaBeans tooling therefore sees
     * getter isLine() as property "line" and this setter as property "isLine", two different
     * properties.
     */
    public void setIsLine(final boolean isLine) {
        this.isLine = isLine;
    }
}
