/*
 * Links a timetable entry to a station at a given position and offers two equality checks. igualA
 * compares the inherited id, while igualHorario compares horarioId. So two rows with different ids
 * from the same timetable match under igualHorario but not under igualA.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class HorarioEstacion extends ObjetoPadre {

    @SerializedName("horario_id")
    private long horarioId;

    @SerializedName("estacion_id")
    private long estacionId;

    @SerializedName("orden")
    private int orden;

    public long getEstacionId() {
        return estacionId;
    }

    public long getHorarioId() {
        return horarioId;
    }

    public int getOrden() {
        return orden;
    }

    /**
     * The argument must not be null; passing null throws NullPointerException when its id is read.
     */
    public boolean igualA(HorarioEstacion estacion)
    {
        return this.getId() == estacion.getId();
    }

    public boolean igualHorario(HorarioEstacion estacion)
    {
        return this.getHorarioId() == estacion.getHorarioId();
    }


    public void setEstacionId(long estacionId) {
        this.estacionId = estacionId;
    }

    public void setHorarioId(long horarioId) {
        this.horarioId = horarioId;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }
}
