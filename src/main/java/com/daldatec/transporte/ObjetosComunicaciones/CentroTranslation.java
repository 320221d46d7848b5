package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

/**
 * Clase CentroTranslation con los datos necesarios para crear un objeto centro
 * - Hereda de la clase ObjetoPadre
 */
public class CentroTranslation extends ObjetoPadre {

    /**
     * Gson fills these from the snake_case keys shown.
     */
    @SerializedName("centro_id")
    private long centroId;
    @SerializedName("horario")
    private String horario;
    @SerializedName("nombre")
    private String nombre;

    /**
     * Método que devuelve el Id del centro
     *
     * @return id del centro
     */
    public long getCentroId() {
        return centroId;
    }

    /**
     * Método que devuelve el horario del centro
     *
     * @return horario
     */
    public String getHorario() {
        return horario;
    }

    /**
     * Metodo que devuelve el nombre del centro
     *
     * @return nombre
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Setter del centroId
     *
     * @param centroId
     */
    public void setCentroId(long centroId) {
        this.centroId = centroId;
    }

    /**
     * Setter de la variable horario
     *
     * @param horario
     */
    public void setHorario(String horario) {
        this.horario = horario;
    }

    /**
     * Setter de la variable nombre
     *
     * @param nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
