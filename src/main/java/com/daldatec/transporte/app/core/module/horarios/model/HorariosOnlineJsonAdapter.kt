/*
 * Moshi adapter that maps a JSON object to HorariosOnline and back, turning keys such as
 * duracion_minutos into Kotlin property names. fromJson reads keys in any order into nullable
 * temporaries, then builds the object and fails if a required key is missing or null. toJson
 * writes all six keys in a fixed order.
 */
package com.daldatec.transporte.app.core.module.horarios.model

import com.daldatec.transporte.app.core.module.localized.Localized
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [HorariosOnline].
 */
public class HorariosOnlineJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HorariosOnline>() {
  /**
   * selectName returns an index into this list, so its order must match the branches of the when
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("titulo", "duracion_minutos",
      "huella_de_carbono", "tarifas", "transbordos", "mensaje")

  /**
   * The last argument is the property name, which Moshi uses in its error messages.
   */
  private val localizedAdapter: JsonAdapter<Localized> = moshi.adapter(Localized::class.java, emptySet(),
      "titulo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "duracion")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "huellaCarbono")

  /**
   * One nullable String adapter serves both tarifas and mensaje.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "tarifas")

  /**
   * The parameterized List type makes each element go through the Transbordo adapter of the same
   * Moshi instance.
   */
  private val listOfTransbordoAdapter: JsonAdapter<List<Transbordo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Transbordo::class.java),
      emptySet(), "transbordos")

  /**
   * "GeneratedJsonAdapter(" (21) + "HorariosOnline" (14) + ")" (1) gives exactly the 36-character
   * capacity.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HorariosOnline").append(')') }

  public override fun fromJson(reader: JsonReader): HorariosOnline {
    // A null here means the key has not been seen. A key repeated in the JSON overwrites the
    // earlier value, so the last one wins.
    var localizedTitulo: Localized? = null
    var tmpDuracion: Int? = null
    var tmpHuellaCarbono: Float? = null
    var tarifas: String? = null
    var tmpTransbordos: List<Transbordo>? = null
    var mensaje: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name not in options gives -1 and is not consumed, which is why that branch calls
      // skipName.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws at once, naming both the property and
        // the JSON key.
        0 -> localizedTitulo = localizedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titulo",
            "titulo", reader)
        1 -> tmpDuracion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duracion", "duracion_minutos",
            reader)
        2 -> tmpHuellaCarbono = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("huellaCarbono",
            "huella_de_carbono", reader)
        // For tarifas, an explicit null and an absent key both end as null.
        3 -> tarifas = nullableStringAdapter.fromJson(reader)
        4 -> tmpTransbordos = listOfTransbordoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transbordos",
            "transbordos", reader)
        5 -> mensaje = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws here. For example, an object with titulo and
    // duracion_minutos but no huella_de_carbono fails on huellaCarbono.
    return HorariosOnline(
        titulo = localizedTitulo ?: throw Util.missingProperty("titulo", "titulo", reader),
        duracion = tmpDuracion ?: throw Util.missingProperty("duracion", "duracion_minutos",
            reader),
        huellaCarbono = tmpHuellaCarbono ?: throw Util.missingProperty("huellaCarbono",
            "huella_de_carbono", reader),
        tarifas = tarifas,
        transbordos = tmpTransbordos ?: throw Util.missingProperty("transbordos", "transbordos",
            reader),
        mensaje = mensaje
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HorariosOnline?) {
    // Nullable values are written only through a nullSafe() wrapper; calling this adapter directly
    // with null throws.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("titulo")
    localizedAdapter.toJson(writer, value_.titulo)
    writer.name("duracion_minutos")
    intAdapter.toJson(writer, value_.duracion)
    writer.name("huella_de_carbono")
    floatAdapter.toJson(writer, value_.huellaCarbono)
    writer.name("tarifas")
    // Whether a null tarifas or mensaje appears in the output depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.tarifas)
    writer.name("transbordos")
    listOfTransbordoAdapter.toJson(writer, value_.transbordos)
    writer.name("mensaje")
    nullableStringAdapter.toJson(writer, value_.mensaje)
    writer.endObject()
  }
}
