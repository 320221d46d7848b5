/*
 * Holds a timetable entry: a date, a departure time and an arrival time as unparsed strings, plus
 * a day-of-week int. Each field is mapped by Gson to its annotated key, and the getters and
 * setters do no conversion.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Horario extends ObjetoPadre {

    @SerializedName("fecha")
    private String fecha;
    /**
     * The value is kept as sent under dia_semana; no range is checked or enforced here.
     */
    @SerializedName("dia_semana")
    private int diaSemana;
    @SerializedName("hora_salida")
    private String horaSalida;
    @SerializedName("hora_llegada")
    private String horaLLegada;

    public int getDiaSemana() {
        return diaSemana;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHoraLLegada() {
        return horaLLegada;
    }

    public String getHoraSalida() {
        return horaSalida;
    }

    public void setDiaSemana(int diaSemana) {
        this.diaSemana = diaSemana;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setHoraLLegada(String horaLLegada) {
        this.horaLLegada = horaLLegada;
    }

    public void setHoraSalida(String horaSalida) {
        this.horaSalida = horaSalida;
    }
}
