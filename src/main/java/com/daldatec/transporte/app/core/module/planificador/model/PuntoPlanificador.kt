/*
 * Describes one point of a planned route: its type, coordinates, optional time, station and line
 * names, and a line colour, readable from JSON by Moshi or Gson. Properties without annotations
 * use their own names as JSON keys, while long is read from "lon".
 */
package com.daldatec.transporte.app.core.module.planificador.model

import android.graphics.Color
import com.daldatec.transporte.app.core.module.planificador.model.enums.PuntoPlanificadorTipoEnum
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PuntoPlanificador(
    @SerializedName("tipo")
    @Json(name = "tipo")
    val tipo: PuntoPlanificadorTipoEnum,
    /**
     * Latitud del punto
     */
    val lat: Double,
    /**
     * longitud del punto
     */
    @SerializedName("lon")
    @Json(name = "lon")
    val long: Double,
    val hora: String?,
    @SerializedName("nombre_estacion")
    @Json(name = "nombre_estacion")
    val nombreEstacion: String?,
    @SerializedName("lineas_nombre")
    @Json(name = "lineas_nombre")
    val lineasNombre: String?,
    /**
     * Color en el formato que acepta [Color.parseColor]
     */
    val color: String
) : Serializable {
    /**
     * Parses the colour again on every call; a string that parseColor rejects makes it throw
     * IllegalArgumentException.
     */
    fun getColorLinea(): Int = Color.parseColor(color)
}
