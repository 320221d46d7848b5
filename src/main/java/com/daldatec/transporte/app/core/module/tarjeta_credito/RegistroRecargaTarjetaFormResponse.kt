package com.daldatec.transporte.app.core.module.tarjeta_credito

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * All four JSON fields are required and non-null; the amount stays a String exactly as sent under
 * importe_centimos_registro.
 */
@JsonClass(generateAdapter = true)
class RegistroRecargaTarjetaFormResponse(
    // HTML form to be posted to the payment gateway
    val form: String,
    @Json(name = "importe_centimos_registro") val importe: String,
    @Json(name = "url_ok") val successUrl: String,
    @Json(name = "url_ko") val failureUrl: String): Serializable
