/*
 * Extends Linea with a description and three lists that the loading code fills. The Spanish
 * getters are aliases that return the same list objects as the English ones, so either name sees
 * one list.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.Linea;
import com.daldatec.transporte.ObjetosComunicaciones.Punto;
import java.util.ArrayList;

/**
 * Line with its description (first - last station), its stations, its notices and the shape points
 * of its route.
 */
public class LineDetail extends Linea {

    private String descripcion;
    /**
     * All three lists stay null until set, so readers must check for null before iterating. The
     * setters keep the given list without copying it.
     */
    private ArrayList<EstacionDetalle> stations;
    private ArrayList<IncidenciaDetalle> incidents;
    private ArrayList<Punto> points;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(final String descripcion) {
        this.descripcion = descripcion;
    }

    public ArrayList<EstacionDetalle> getStations() {
        return stations;
    }

    public void setStations(final ArrayList<EstacionDetalle> stations) {
        this.stations = stations;
    }

    public ArrayList<IncidenciaDetalle> getIncidents() {
        return incidents;
    }

    public void setIncidents(final ArrayList<IncidenciaDetalle> incidents) {
        this.incidents = incidents;
    }

    public ArrayList<Punto> getPoints() {
        return points;
    }

    public void setPoints(final ArrayList<Punto> points) {
        this.points = points;
    }

    public ArrayList<EstacionDetalle> getEstaciones() {
        return stations;
    }

    public ArrayList<IncidenciaDetalle> getIncidencias() {
        return incidents;
    }

    /**
     * getPuntos and getPuntosRuta both return points; there is no separate route list.
     */
    public ArrayList<Punto> getPuntos() {
        return points;
    }

    public ArrayList<Punto> getPuntosRuta() {
        return points;
    }
}
