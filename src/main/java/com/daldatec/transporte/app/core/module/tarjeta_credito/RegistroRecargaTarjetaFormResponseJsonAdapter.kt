/*
 * Converts between JSON objects and RegistroRecargaTarjetaFormResponse with Moshi, mapping the
 * keys form, importe_centimos_registro, url_ok and url_ko onto the four string properties.
 * fromJson reads keys in any order into nullable locals and skips unknown keys. It builds the
 * object only after the whole JSON object is consumed, so a missing or null field fails with an
 * error naming both the property and the JSON key. toJson writes the four keys in a fixed order,
 * and both directions share one String adapter.
 */
package com.daldatec.transporte.app.core.module.tarjeta_credito

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [RegistroRecargaTarjetaFormResponse].
 */
class RegistroRecargaTarjetaFormResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegistroRecargaTarjetaFormResponse>() {
  /**
   * Index order must match the when branches in fromJson: selectName gives 0 for "form", 3 for
   * "url_ko" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("form", "importe_centimos_registro",
      "url_ok", "url_ko")

  /**
   * One String adapter is reused for all four fields, since every field is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "form")

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "RegistroRecargaTarjetaFormResponse" + ")"

  public override fun fromJson(reader: JsonReader): RegistroRecargaTarjetaFormResponse {
    var form: String? = null
    var importe: String? = null
    var successUrl: String? = null
    var failureUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails immediately instead of being treated as absent.
        0 -> form = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form",
            "form", reader)
        1 -> importe = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("importe",
            "importe_centimos_registro", reader)
        2 -> successUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successUrl",
            "url_ok", reader)
        3 -> failureUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("failureUrl",
            "url_ko", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown key and its value are dropped so the loop stays aligned on the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence checks run in constructor argument order, so {"form":"x"} reports
    // importe_centimos_registro as missing first.
    return RegistroRecargaTarjetaFormResponse(
        form = form ?: throw Util.missingProperty("form", "form", reader),
        importe = importe ?: throw Util.missingProperty("importe", "importe_centimos_registro",
            reader),
        successUrl = successUrl ?: throw Util.missingProperty("successUrl", "url_ok", reader),
        failureUrl = failureUrl ?: throw Util.missingProperty("failureUrl", "url_ko", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RegistroRecargaTarjetaFormResponse?) {
    if (value_ == null) {
      // Nulls are rejected here; a nullable value must go through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("form")
    stringAdapter.toJson(writer, value_.form)
    writer.name("importe_centimos_registro")
    stringAdapter.toJson(writer, value_.importe)
    writer.name("url_ok")
    stringAdapter.toJson(writer, value_.successUrl)
    writer.name("url_ko")
    stringAdapter.toJson(writer, value_.failureUrl)
    writer.endObject()
  }
}
