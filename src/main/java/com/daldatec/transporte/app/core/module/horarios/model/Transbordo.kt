/*
 * Holds one transfer between two stations, with its lines and a map from string keys to lists of
 * strings. Gson and Moshi both read it under the same JSON names, and the computed properties sort
 * that map and measure its longest list.
 */
package com.daldatec.transporte.app.core.module.horarios.model

import com.daldatec.transporte.ObjetosComunicaciones.Estacion
import com.daldatec.transporte.ObjetosComunicaciones.Linea
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.SortedMap

@JsonClass(generateAdapter = true)
data class Transbordo(
    @SerializedName("estacion_origen_transbordo")
    @Json(name = "estacion_origen_transbordo")
    val estacionOrigen: Estacion,
    @SerializedName("estacion_destino_transbordo")
    @Json(name = "estacion_destino_transbordo")
    val estacionDestino: Estacion,
    val lineas: List<Linea>,
    val horas: Map<String, List<String>>
) : Serializable {

    /**
     * Builds a new sorted copy on every read. Keys use plain String order, so "10" sorts before
     * "9".
     */
    val horasSorted: SortedMap<String, List<String>>
        get() = horas.toSortedMap()

    /**
     * Gives the size of the longest list, so lists of 3 and 5 give 5. An empty map gives 0.
     */
    val maxHorariosHora: Int
        get() = this.horasSorted.entries.maxByOrNull { it.value.size }?.value?.size ?: 0
}
