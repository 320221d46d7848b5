/*
 * Holds one string for each of the three keys ES, VL and EN, read under those uppercase names by
 * both Gson and Moshi, and Java Serializable.
 */
package com.daldatec.transporte.app.core.module.localized

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Localized(
    @SerializedName("ES")
    @Json(name = "ES")
    val es: String,
    @SerializedName("VL")
    @Json(name = "VL")
    val vl: String,
    @SerializedName("EN")
    @Json(name = "EN")
    val en: String
) : Serializable
