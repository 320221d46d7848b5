/*
 * Types of planner point. In both Gson and Moshi, each constant is read and written as its own
 * lowercase name.
 */
package com.daldatec.transporte.app.core.module.planificador.model.enums

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

enum class PuntoPlanificadorTipoEnum {
    @SerializedName("estacion")
    @Json(name = "estacion")
    estacion,

    @SerializedName("intermedio")
    @Json(name = "intermedio")
    intermedio
}
