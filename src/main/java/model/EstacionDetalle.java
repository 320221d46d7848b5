/*
 * Extends Estacion with lists and a distance that the loading code sets. Every getter returns the
 * stored object itself, so a change to a returned list also changes the station's list.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.Estacion;
import com.daldatec.transporte.ObjetosComunicaciones.Linea;
import java.util.ArrayList;

/**
 * Station row for lists, maps and the station card: the station with its lines, its accessibility
 * notices and, in nearby lists, its distance in metres from the user.
 */
public class EstacionDetalle extends Estacion {

    private ArrayList<Linea> lineas;
    /**
     * Raw list: no element type is fixed here, so readers must cast each element.
     */
    private ArrayList incidencias;
    /**
     * Stays 0 until set, so a station outside a nearby list reads 0 metres.
     */
    private float distance;

    public ArrayList<Linea> getLineas() {
        return lineas;
    }

    public void setLineas(final ArrayList<Linea> lineas) {
        this.lineas = lineas;
    }

    public ArrayList getIncidencias() {
        return incidencias;
    }

    public void setIncidencias(final ArrayList incidencias) {
        this.incidencias = incidencias;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(final float distance) {
        this.distance = distance;
    }

    /**
     * The accessibility notices of the station, as handed to the notices screen.
     */
    public ArrayList getAccesos() {
        // Returns the same list object as getIncidencias, not a copy.
        return incidencias;
    }
}
