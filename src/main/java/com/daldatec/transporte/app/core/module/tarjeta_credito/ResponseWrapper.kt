package com.daldatec.transporte.app.core.module.tarjeta_credito

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response wrapper holding a status code and the result data.
 */
@JsonClass(generateAdapter = true) class ResponseWrapper<T>(
  @Json(name = "codigo") val statusCode: Int,
  @Json(name = "resultado") val data: T
) {
  /**
   * Only a codigo of 0 counts as success; any other value, negative included, does not.
   */
  val isSuccessful: Boolean
    get() = statusCode == 0
}
