/*
 * Converts Transbordo to and from JSON with Moshi under the class's @Json names. Reading scans the
 * object's keys and stores each of the four fields in a nullable local, then builds the object
 * after the object closes. Writing emits the four keys in a fixed order. Both directions pass
 * nested values to adapters taken from the Moshi instance at construction.
 */
package com.daldatec.transporte.app.core.module.horarios.model

import com.daldatec.transporte.ObjetosComunicaciones.Estacion
import com.daldatec.transporte.ObjetosComunicaciones.Linea
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TransbordoJsonAdapter(moshi: Moshi) : JsonAdapter<Transbordo>() {
    /**
     * The when branches in fromJson depend on this order, because selectName returns these
     * indexes: 0 origin, 1 destination, 2 lineas, 3 horas.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("estacion_origen_transbordo", "estacion_destino_transbordo", "lineas", "horas")

    /**
     * Both station fields share this one adapter because they have the same type.
     */
    private val estacionAdapter: JsonAdapter<Estacion> = moshi.adapter(Estacion::class.java, emptySet(), "estacionOrigen")

    private val listOfLineaAdapter: JsonAdapter<List<Linea>> = moshi.adapter(Types.newParameterizedType(List::class.java, Linea::class.java), emptySet(), "lineas")

    /**
     * The nested parameterized type makes both the map keys and the inner list items decode as
     * strings.
     */
    private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "horas")

    override fun toString() = buildString(32) {
            append("GeneratedJsonAdapter(").append("Transbordo").append(')')
        }

    override fun fromJson(reader: JsonReader): Transbordo {
        var estacionOrigen: Estacion? = null
        var estacionDestino: Estacion? = null
        var lineas: List<Linea>? = null
        var horas: Map<String, List<String>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of a key listed in options. Any other key gives -1 and goes to the
            // skip branch.
            when (reader.selectName(options)) {
                // A key that is present with an explicit JSON null throws here instead of staying
                // unset, because every field is non-null.
                0 -> estacionOrigen = estacionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estacionOrigen",
                        "estacion_origen_transbordo", reader)

                1 -> estacionDestino = estacionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estacionDestino",
                        "estacion_destino_transbordo", reader)

                2 -> lineas = listOfLineaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineas",
                        "lineas", reader)

                3 -> horas = mapOfStringListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horas",
                        "horas", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed, because skipping only the name would leave its value
                    // as the next token.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input is caught only here, after the whole object has been read. A
        // duplicate key just overwrites the earlier value.
        return Transbordo(
            estacionOrigen = estacionOrigen ?: throw Util.missingProperty("estacionOrigen",
                "estacion_origen_transbordo", reader),
            estacionDestino = estacionDestino ?: throw Util.missingProperty("estacionDestino",
                "estacion_destino_transbordo", reader),
            lineas = lineas ?: throw Util.missingProperty("lineas", "lineas", reader),
            horas = horas ?: throw Util.missingProperty("horas", "horas", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Transbordo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("estacion_origen_transbordo")
        estacionAdapter.toJson(writer, value_.estacionOrigen)
        writer.name("estacion_destino_transbordo")
        estacionAdapter.toJson(writer, value_.estacionDestino)
        writer.name("lineas")
        listOfLineaAdapter.toJson(writer, value_.lineas)
        writer.name("horas")
        mapOfStringListOfStringAdapter.toJson(writer, value_.horas)
        writer.endObject()
    }
}
