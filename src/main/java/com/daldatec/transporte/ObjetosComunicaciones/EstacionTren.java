/*
 * Holds per-station, per-service data: two transfer values kept as ints, and the first and last
 * train times kept as unparsed strings. Gson maps each field to the snake_case key on its
 * annotation, and the accessors copy values in and out without checks.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class EstacionTren extends ObjetoPadre {


    @SerializedName("estacion_id")
    private long idEstacion;

    @SerializedName("servicio_id")
    private long idServicio;

    /**
     * transbordo and transbordo_oficial arrive as separate keys and are kept in separate fields;
     * neither is derived from the other here.
     */
    @SerializedName("transbordo")
    private int transbordo;

    @SerializedName("transbordo_oficial")
    private int transbordoOficial;

    @SerializedName("primer_tren")
    private String primerTren;

    @SerializedName("ultimo_tren")
    private String ultimoTren;

    public long getIdEstacion() {
        return idEstacion;
    }

    public long getIdServicio() {
        return idServicio;
    }

    public String getPrimerTren() {
        return primerTren;
    }

    public int getTransbordo() {
        return transbordo;
    }

    public int getTransbordoOficial() {
        return transbordoOficial;
    }

    public String getUltimoTren() {
        return ultimoTren;
    }

    public void setIdEstacion(long idEstacion) {
        this.idEstacion = idEstacion;
    }

    public void setIdServicio(long idServicio) {
        this.idServicio = idServicio;
    }

    public void setPrimerTren(String primerTren) {
        this.primerTren = primerTren;
    }

    public void setTransbordo(int transbordo) {
        this.transbordo = transbordo;
    }

    public void setTransbordoOficial(int transbordoOficial) {
        this.transbordoOficial = transbordoOficial;
    }

    public void setUltimoTren(String ultimoTren) {
        this.ultimoTren = ultimoTren;
    }
}
