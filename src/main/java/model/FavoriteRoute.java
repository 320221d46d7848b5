package model;

import com.daldatec.transporte.ObjetosComunicaciones.FavoritoTrayecto;

/**
 * Favourite trip with its origin and destination stations loaded.
 */
public class FavoriteRoute extends FavoritoTrayecto {

    private Estacion2 estacionOrigen;
    private Estacion2 estacionDestino;

    public Estacion2 getEstacionOrigen() {
        return estacionOrigen;
    }

    public void setEstacionOrigen(final Estacion2 estacionOrigen) {
        this.estacionOrigen = estacionOrigen;
    }

    public Estacion2 getEstacionDestino() {
        return estacionDestino;
    }

    public void setEstacionDestino(final Estacion2 estacionDestino) {
        this.estacionDestino = estacionDestino;
    }

    public Estacion2 getOrigin() {
        return estacionOrigen;
    }

    public Estacion2 getOriginStation() {
        return estacionOrigen;
    }

    public Estacion2 getDestination() {
        return estacionDestino;
    }

    public Estacion2 getDestinationStation() {
        return estacionDestino;
    }
}
