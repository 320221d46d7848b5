/*
 * Forecast entry with a destination, meters and seconds values from JSON, a boolean cabecera flag
 * and a nullable capacity. It also keeps a date string that getFecha and setFecha convert to and
 * from a Joda DateTime with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import org.joda.time.DateTime;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrevisionTiempo implements Serializable {

    @SerializedName("cabecera")
    private boolean cabecera;
    private Integer capacity;
    private String date;
    @SerializedName("destino")
    private String destino;
    @SerializedName("meters")
    private long metros;
    @SerializedName("seconds")
    private long segundos;

    public Integer getCapacity() {

        return capacity;
    }

    public String getDestino() {
        return destino;
    }

    public DateTime getFecha() {
        try {
            if (date != null) {
                // Parses a zone-less local date-time first and then attaches the default zone. A
                // malformed string throws inside the try and is swallowed, so it returns null just
                // like a null date.
                return org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseLocalDateTime(date).toDateTime();
            }
        } catch (final Exception e) {
        }
        return null;
    }

    public long getMetros() {
        return metros;
    }

    public long getSegundos() {
        return segundos;
    }

    public boolean isCabecera() {
        return cabecera;
    }

    public void setCabecera(final boolean cabecera) {
        this.cabecera = cabecera;
    }

    public void setDestino(final String destino) {
        this.destino = destino;
    }

    public void setFecha(final DateTime fecha) {
        try {
            // A null fecha throws inside the try and is caught, so date keeps its previous value.
            date = fecha.toString("yyyy-MM-dd HH:mm:ss");
        } catch (final Exception e) {
        }
    }

    public void setMetros(final long metros) {
        this.metros = metros;
    }

    public void setSegundos(final long segundos) {
        this.segundos = segundos;
    }
}
