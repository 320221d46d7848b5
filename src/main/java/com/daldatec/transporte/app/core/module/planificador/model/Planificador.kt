/*
 * Holds one planned route: origin and destination stations, duration in minutes, ordered steps, a
 * carbon figure, a request date, and optional fares and message. Each JSON key name is declared
 * twice, once for Moshi and once for Gson, and the class implements `Serializable`.
 */
package com.daldatec.transporte.app.core.module.planificador.model

import com.daldatec.transporte.ObjetosComunicaciones.Estacion
import com.daldatec.transporte.app.core.module.localized.Localized
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Planificador(
    val titulo: Localized,
    @Json(name = "estacion_origen")
    @SerializedName("estacion_origen")
    val estacionOrigen: Estacion,
    @Json(name = "estacion_destino")
    @SerializedName("estacion_destino")
    val estacionDestino: Estacion,
    @Json(name = "duracion_minutos")
    @SerializedName("duracion_minutos")
    val duracion: Int,
    val pasos: List<PasoPlanificador>,
    @Json(name = "huella_de_carbono")
    @SerializedName("huella_de_carbono")
    val huellaCarbono: Float,
    @Json(name = "fecha_peticion")
    @SerializedName("fecha_peticion")
    val fecha: String,
    @Json(name = "tarifas")
    @SerializedName("tarifas")
    val tarifas: String?,
    @Json(name = "mensaje")
    @SerializedName("mensaje")
    val mensaje: String?

    ) : Serializable{

    /**
     * A message that is null, empty or only whitespace counts as absent.
     */
    val hasMessage: Boolean
        get() = !mensaje.isNullOrBlank()

    /**
     * Builds a new list on each call by appending every step's points in `pasos` order. For
     * example, steps with 2 and 3 points give 5 points, and no steps give an empty list.
     */
    fun getPuntos(): List<PuntoPlanificador> {
        val puntos = ArrayList<PuntoPlanificador>();
        for (paso in pasos) {
            puntos.addAll(paso.puntos)
        }
        return puntos;
    }
}
