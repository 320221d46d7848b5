/*
 * Converts `PasoPlanificador` to and from JSON objects with snake_case keys. It hands each field
 * to a Moshi adapter that the constructor gets once and that is then reused on every call.
 * `fromJson` accepts keys in any order and stores each value in a nullable local. Only after the
 * whole object is read does it build the result, failing if any required key was absent. `toJson`
 * writes all nine keys in a fixed order, and `transbordo` is the only field allowed to be null.
 */
package com.daldatec.transporte.app.core.module.planificador.model

import com.daldatec.transporte.ObjetosComunicaciones.Estacion
import com.daldatec.transporte.ObjetosComunicaciones.Linea
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "UNCHECKED_CAST", "RedundantVisibilityModifier", "LocalVariableName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantExplicitType")
class PasoPlanificadorJsonAdapter(moshi: Moshi) : JsonAdapter<PasoPlanificador>() {
  /**
   * A key's position in this list is the branch number it hits in `fromJson`'s `when`, so "orden"
   * is 0 and "transbordo" is 7. Reordering these names without renumbering the branches would put
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orden", "hora_salida",
      "hora_llegada", "estacion_origen", "estacion_destino", "tren_origen", "linea_origen",
      "transbordo", "puntos")


  /**
   * One adapter per type serves every field of that type, so `stringAdapter` reads `horaSalida`,
   * `horaLlegada` and `trenOrigen` alike.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "horaSalida")

  private val estacionAdapter: JsonAdapter<Estacion> = moshi.adapter(Estacion::class.java,
      emptySet(), "estacionOrigen")

  private val lineaAdapter: JsonAdapter<Linea> = moshi.adapter(Linea::class.java, emptySet(),
      "lineaOrigen")

  /**
   * This is the only adapter whose result is kept when null, because `transbordo` is optional in
   * the model.
   */
  private val nullableTransbordoPlanificadorAdapter: JsonAdapter<TransbordoPlanificador?> =
      moshi.adapter(TransbordoPlanificador::class.java, emptySet(), "transbordo")

  private val listOfPuntoPlanificadorAdapter: JsonAdapter<List<PuntoPlanificador>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PuntoPlanificador::class.java),
      emptySet(), "puntos")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PasoPlanificador").append(')') }

  public override fun fromJson(reader: JsonReader): PasoPlanificador {
    var id: Long? = null
    var horaSalida: String? = null
    var horaLlegada: String? = null
    var estacionOrigen: Estacion? = null
    var estacionDestino: Estacion? = null
    var trenOrigen: String? = null
    var lineaOrigen: Linea? = null
    var transbordo: TransbordoPlanificador? = null
    var puntos: List<PuntoPlanificador>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // `selectName` returns the matched index from `options`, or -1 for any key not listed.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key throws right away, naming both the property and
        // its JSON key. This is a separate failure from the key being absent.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "orden", reader)
        1 -> horaSalida = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("horaSalida", "hora_salida", reader)
        2 -> horaLlegada = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("horaLlegada", "hora_llegada", reader)
        3 -> estacionOrigen = estacionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("estacionOrigen", "estacion_origen", reader)
        4 -> estacionDestino = estacionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("estacionDestino", "estacion_destino", reader)
        5 -> trenOrigen = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("trenOrigen", "tren_origen", reader)
        6 -> lineaOrigen = lineaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lineaOrigen", "linea_origen", reader)
        // Both a JSON null and an absent key leave `transbordo` null without an error.
        7 -> transbordo = nullableTransbordoPlanificadorAdapter.fromJson(reader)
        8 -> puntos = listOfPuntoPlanificadorAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("puntos", "puntos", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // `skipValue` discards the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence checks run only here, after the object is fully read. If a key appears twice, the
    // last value read wins.
    return PasoPlanificador(
        id = id ?: throw Util.missingProperty("id", "orden", reader),
        horaSalida = horaSalida ?: throw Util.missingProperty("horaSalida", "hora_salida", reader),
        horaLlegada = horaLlegada ?: throw Util.missingProperty("horaLlegada", "hora_llegada",
            reader),
        estacionOrigen = estacionOrigen ?: throw Util.missingProperty("estacionOrigen",
            "estacion_origen", reader),
        estacionDestino = estacionDestino ?: throw Util.missingProperty("estacionDestino",
            "estacion_destino", reader),
        trenOrigen = trenOrigen ?: throw Util.missingProperty("trenOrigen", "tren_origen", reader),
        lineaOrigen = lineaOrigen ?: throw Util.missingProperty("lineaOrigen", "linea_origen",
            reader),
        transbordo = transbordo,
        puntos = puntos ?: throw Util.missingProperty("puntos", "puntos", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PasoPlanificador?): Unit {
    // A null top-level value is rejected rather than written. Callers that need to write null must
    // wrap this adapter with `nullSafe()`.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are emitted in the same order as `options`, whatever order they arrived in when read.
    writer.beginObject()
    writer.name("orden")
    longAdapter.toJson(writer, value_.id)
    writer.name("hora_salida")
    stringAdapter.toJson(writer, value_.horaSalida)
    writer.name("hora_llegada")
    stringAdapter.toJson(writer, value_.horaLlegada)
    writer.name("estacion_origen")
    estacionAdapter.toJson(writer, value_.estacionOrigen)
    writer.name("estacion_destino")
    estacionAdapter.toJson(writer, value_.estacionDestino)
    writer.name("tren_origen")
    stringAdapter.toJson(writer, value_.trenOrigen)
    writer.name("linea_origen")
    lineaAdapter.toJson(writer, value_.lineaOrigen)
    writer.name("transbordo")
    nullableTransbordoPlanificadorAdapter.toJson(writer, value_.transbordo)
    writer.name("puntos")
    listOfPuntoPlanificadorAdapter.toJson(writer, value_.puntos)
    writer.endObject()
  }
}
