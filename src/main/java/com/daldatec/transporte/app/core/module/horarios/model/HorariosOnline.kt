package com.daldatec.transporte.app.core.module.horarios.model

import com.daldatec.transporte.app.core.module.localized.Localized
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Horarios disponibles con origen, destino, fecha y hora concretos
 * El formato de la información proporcionada por el WS cuando se solicitan
 * horarios mediante un formulario
 *
 */
@JsonClass(generateAdapter = true)
data class HorariosOnline(
    var titulo: Localized,
    @SerializedName("duracion_minutos")
    @Json(name = "duracion_minutos")
    val duracion: Int,
    @SerializedName("huella_de_carbono")
    @Json(name = "huella_de_carbono")
    val huellaCarbono: Float,
    val tarifas: String?,
    @SerializedName("transbordos")
    @Json(name = "transbordos")
    val transbordos: List<Transbordo>,
    @SerializedName("mensaje")
    @Json(name = "mensaje")
    val mensaje: String?,
) : Serializable {

    /**
     * True only with two or more legs; a single leg or an empty list counts as no transfer.
     */
    val hasMultiplesTransbordos: Boolean
        get() {
            return transbordos.size > 1
        }
}
