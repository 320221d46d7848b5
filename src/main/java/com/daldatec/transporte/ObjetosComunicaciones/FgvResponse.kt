/*
 * Generic reply envelope whose payload comes from the resultado key; it counts as successful only
 * with a 2xx status and a null or zero error.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FgvResponse<T>(
    val status: Int,
    val error: Int?,
    @Suppress("PropertyName")
    @Json(name="resultado")
    @SerializedName("resultado")
    val data: T,
) {
    fun isSuccessful(): Boolean = status in 200..299 && (error ?: 0) == 0
}
