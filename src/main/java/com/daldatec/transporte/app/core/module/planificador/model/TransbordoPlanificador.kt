/*
 * Carries one transfer between two lines in a planner result: where it happens and how many
 * minutes are spent waiting, readable by both Gson and Moshi under the same JSON names.
 */
package com.daldatec.transporte.app.core.module.planificador.model

import com.daldatec.transporte.ObjetosComunicaciones.Linea
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * The property `long` maps to the JSON key "lon", while `lat` has no annotation and keeps its own
 * name as key.
 */
@JsonClass(generateAdapter = true)
data class TransbordoPlanificador(
    @SerializedName("linea_origen")
    @Json(name = "linea_origen")
    val lineaOrigen: Linea,

    @SerializedName("linea_destino")
    @Json(name = "linea_destino")
    val lineaDestino: Linea,

    val lat: Double,

    @SerializedName("lon")
    @Json(name = "lon")
    val long: Double,

    @SerializedName("min_espera")
    @Json(name = "min_espera")
    val tiempoEspera: Int
) : Serializable
