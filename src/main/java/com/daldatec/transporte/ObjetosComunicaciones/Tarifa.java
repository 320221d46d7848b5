/*
 * Adds only an external id from "tarifa_id_FGV" to the ObjetoPadre fields; a missing key leaves it
 * 0.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

public class Tarifa extends ObjetoPadre {

    @SerializedName("tarifa_id_FGV")
    private long idTarifaFGV;

    public long getIdTarifaFGV() {
        return idTarifaFGV;
    }

    public void setIdTarifaFGV(final long idTarifaFGV) {
        this.idTarifaFGV = idTarifaFGV;
    }
}
