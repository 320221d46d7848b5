/*
 * Extends FavoritoTrayecto with the two loaded station objects, which stay null until set; the
 * English getters are read-only aliases over the same two fields.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.FavoritoTrayecto;

/**
 * Favourite trip with its origin and destination stations loaded.
 */
public class FavoriteRoute extends FavoritoTrayecto {

    /**
     * Stations are stored by reference, so a change to a returned station also changes the one
     * held here.
     */
    private EstacionDetalle estacionOrigen;
    private EstacionDetalle estacionDestino;

    public EstacionDetalle getEstacionOrigen() {
        return estacionOrigen;
    }

    public void setEstacionOrigen(final EstacionDetalle estacionOrigen) {
        this.estacionOrigen = estacionOrigen;
    }

    public EstacionDetalle getEstacionDestino() {
        return estacionDestino;
    }

    public void setEstacionDestino(final EstacionDetalle estacionDestino) {
        this.estacionDestino = estacionDestino;
    }

    /**
     * getOrigin, getOriginStation and getEstacionOrigen all return the same object; there is no
     * English setter.
     */
    public EstacionDetalle getOrigin() {
        return estacionOrigen;
    }

    public EstacionDetalle getOriginStation() {
        return estacionOrigen;
    }

    public EstacionDetalle getDestination() {
        return estacionDestino;
    }

    public EstacionDetalle getDestinationStation() {
        return estacionDestino;
    }
}
