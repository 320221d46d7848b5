/*
 * Converts between JSON and the generic ResponseWrapper with Moshi, mapping codigo to statusCode
 * and resultado to data. The constructor receives the concrete type argument for T and asks Moshi
 * for a delegate adapter for it, so the resultado payload is handled by whatever adapter Moshi has
 * for that type. Reading gathers both fields before constructing, and writing emits them in a
 * fixed order.
 */
package com.daldatec.transporte.app.core.module.tarjeta_credito

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * Moshi adapter for [ResponseWrapper].
 */
class ResponseWrapperJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>
) : JsonAdapter<ResponseWrapper<T>>() {
  init {
    // Exactly one type argument is accepted because ResponseWrapper has one type parameter, e.g.
    // ResponseWrapper<RegistroRecargaTarjetaFormResponse> supplies one entry.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("codigo", "resultado")

  /**
   * Reads codigo as a primitive int; a value of 0 is what isSuccessful treats as success.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "statusCode")

  private val tNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0],
      emptySet(), "data")

  public override fun toString(): String = "GeneratedJsonAdapter(" +
      "ResponseWrapper" + ")"

  public override fun fromJson(reader: JsonReader): ResponseWrapper<T> {
    var statusCode: Int? = null
    var data: T? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> statusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusCode",
            "codigo", reader)
        // Although the delegate is typed T?, a null resultado is rejected, so data is never null
        // after parsing.
        1 -> data = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "resultado", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing codigo throws even when resultado was read.
    return ResponseWrapper(
        statusCode = statusCode ?: throw Util.missingProperty("statusCode", "codigo", reader),
        data = data ?: throw Util.missingProperty("data_", "resultado", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ResponseWrapper<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("codigo")
    intAdapter.toJson(writer, value_.statusCode)
    writer.name("resultado")
    // The payload is written through the same delegate adapter used for reading.
    tNullableAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
