/*
 * Response body with three strings, read from keys ES, VL and EN by either Moshi or Gson.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class CreateTarjetaTransporteResponse (
    @Json(name="ES") @SerializedName("ES") val es:String,
    @Json(name="VL") @SerializedName("VL") val vl:String,
    @Json(name="EN") @SerializedName("EN") val en:String,
)
