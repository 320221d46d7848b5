/*
 * Gson-mapped forecast for one line that gives its vehicle times as a single list, whichever of
 * two payload shapes the server sent.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RespuestaPrevisionTiempos(
        val line: String,
        @SerializedName("line_id") val lineId: Long,
        @SerializedName("vh_first") private val firstPrevision: PrevisionTiempo?,
        @SerializedName("vh_second") private val secondPrevision: PrevisionTiempo?,
        @SerializedName("trains") private val trains: List<PrevisionTiempo>?
) : Serializable {

    val previsionesTiempos: List<PrevisionTiempo>
        get() {
            val previsiones = ArrayList<PrevisionTiempo>()
            // A non-empty trains list wins and both single slots are ignored, so three trains
            // yield three entries even when vh_first is set.
            if (trains != null && trains.isNotEmpty()) {
                previsiones.addAll(trains)
            } else {
                // Otherwise first then second, skipping nulls, so the list can be empty.
                if (firstPrevision != null) previsiones.add(firstPrevision)
                if (secondPrevision != null) previsiones.add(secondPrevision)
            }
            return previsiones
        }
}
