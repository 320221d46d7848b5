/*
 * One leg of a route plan, read from JSON by a Moshi-generated adapter or by Gson, and
 * Java-Serializable so it can be passed around. Its derived properties filter the ordered point
 * list down to station points.
 */
package com.daldatec.transporte.app.core.module.planificador.model

import com.daldatec.transporte.ObjetosComunicaciones.Estacion
import com.daldatec.transporte.ObjetosComunicaciones.Linea
import com.daldatec.transporte.app.core.module.planificador.model.enums.PuntoPlanificadorTipoEnum
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The JSON key orden maps to id, while transbordo and puntos have no annotations and use their
 * property names as keys.
 */
@JsonClass(generateAdapter = true)
data class PasoPlanificador(@Json(name = "orden")@SerializedName("orden")val id: Long,
                            @Json(name = "hora_salida")@SerializedName("hora_salida")val horaSalida: String,
                            @Json(name = "hora_llegada")@SerializedName("hora_llegada")val horaLlegada: String,
                            @Json(name = "estacion_origen")@SerializedName("estacion_origen")val estacionOrigen: Estacion,
                            @Json(name = "estacion_destino")@SerializedName("estacion_destino")val estacionDestino: Estacion,
                            @Json(name = "tren_origen")@SerializedName("tren_origen")val trenOrigen: String,
                            @Json(name = "linea_origen")@SerializedName("linea_origen")val lineaOrigen: Linea,
                            val transbordo: TransbordoPlanificador?,
                            val puntos: List<PuntoPlanificador>
): Serializable {
    val hasTransbordo get() = transbordo != null

    /**
     * Returns null when the leg has no station-type point.
     */
    val lastPuntoEstacion: PuntoPlanificador?
    get() = puntos.filter { it.tipo == PuntoPlanificadorTipoEnum.estacion }.lastOrNull()

    // Station points without the first and the last one
    val puntosEstacionesIntermedios: List<PuntoPlanificador> get() {
        // Example: station points A, B, C, D give B, C, and one or two station points give an
        // empty list.
        val list = puntos.filter { it.tipo == PuntoPlanificadorTipoEnum.estacion }.toMutableList()
        // The size checks stop removeAt from throwing when there are zero stations, or only one
        // left after removing the last.
        if (list.isNotEmpty())
            list.removeAt(list.size - 1)
        if (list.isNotEmpty())
            list.removeAt(0)
        return list
    }
}
