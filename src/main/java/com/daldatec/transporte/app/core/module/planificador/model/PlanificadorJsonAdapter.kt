/*
 * Converts Planificador objects to and from JSON with Moshi, mapping snake_case keys such as
 * duracion_minutos and huella_de_carbono onto the Kotlin properties. The constructor asks the
 * given Moshi for one delegate adapter per property type, and fromJson and toJson hand each value
 * to the matching delegate. While reading, each value goes into a local nullable variable. Only
 * after the whole object has been consumed does fromJson check that the seven required properties
 * were seen and build the Planificador. Writing emits all nine keys in a fixed order.
 */
package com.daldatec.transporte.app.core.module.planificador.model

import com.daldatec.transporte.ObjetosComunicaciones.Estacion
import com.daldatec.transporte.app.core.module.localized.Localized
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlanificadorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Planificador>() {
    /**
     * Key order here fixes the indexes selectName returns in fromJson, so "titulo" is 0 and
     * "mensaje" is 8; inserting or reordering a key means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("titulo", "estacion_origen",
            "estacion_destino", "duracion_minutos", "pasos", "huella_de_carbono", "fecha_peticion",
            "tarifas", "mensaje")

    /**
     * The last argument of each moshi.adapter call names the property for Moshi's error reporting;
     * estacionAdapter serves both the origin and the destination station.
     */
    private val localizedAdapter: JsonAdapter<Localized> = moshi.adapter(Localized::class.java,
            emptySet(), "titulo")

    private val estacionAdapter: JsonAdapter<Estacion> = moshi.adapter(Estacion::class.java,
            emptySet(), "estacionOrigen")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "duracion")

    private val listOfPasoPlanificadorAdapter: JsonAdapter<List<PasoPlanificador>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PasoPlanificador::class.java),
            emptySet(), "pasos")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
            emptySet(), "huellaCarbono")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "fecha")

    /**
     * Backed by the same String type as stringAdapter; only the Kotlin nullability differs, which
     * lets tarifas and mensaje hold a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "tarifas")

    /**
     * Capacity 34 is exactly the label length: 21 characters of "GeneratedJsonAdapter(", 12 of
     * "Planificador" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Planificador").append(')')
    }

    override fun fromJson(reader: JsonReader): Planificador {
        // Locals start as null so that, after the loop, null means the key never appeared; a
        // repeated key simply overwrites the earlier value.
        var duracion: Int? = null
        var pasos: List<PasoPlanificador>? = null
        var huellaCarbono: Float? = null
        var fecha: String? = null
        var tarifas: String? = null
        var mensaje: String? = null
        var titulo: Localized? = null
        var estacionOrigen: Estacion? = null
        var estacionDestino: Estacion? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key that is present but holds JSON null fails right here with
                // unexpectedNull, naming both the property and the JSON key.
                0 -> titulo =
                    localizedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titulo", "titulo",
                        reader)
                1 -> estacionOrigen =
                    estacionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estacionOrigen",
                        "estacion_origen", reader)
                2 -> estacionDestino =
                    estacionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estacionDestino",
                        "estacion_destino", reader)
                3 -> duracion =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duracion",
                        "duracion_minutos", reader)
                4 -> pasos =
                    listOfPasoPlanificadorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pasos",
                        "pasos", reader)
                5 -> huellaCarbono =
                    floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("huellaCarbono",
                        "huella_de_carbono", reader)
                6 -> fecha = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fecha",
                        "fecha_peticion", reader)
                // The two optional keys keep a JSON null as null instead of failing.
                7 -> tarifas = nullableStringAdapter.fromJson(reader)
                8 -> mensaje = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a nested object or array whole, so unknown structured
                    // values are passed over too.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required properties that never appeared throw missingProperty here, while an absent
        // tarifas or mensaje just becomes null.
        return Planificador(
            titulo = titulo ?: throw Util.missingProperty("titulo", "titulo", reader),
            estacionOrigen = estacionOrigen ?: throw Util.missingProperty("estacionOrigen",
                    "estacion_origen", reader),
            estacionDestino = estacionDestino ?: throw Util.missingProperty("estacionDestino",
                    "estacion_destino", reader),
            duracion = duracion ?: throw Util.missingProperty("duracion", "duracion_minutos",
                    reader),
            pasos = pasos ?: throw Util.missingProperty("pasos", "pasos", reader),
            huellaCarbono = huellaCarbono ?: throw Util.missingProperty("huellaCarbono",
                    "huella_de_carbono", reader),
            fecha = fecha ?: throw Util.missingProperty("fecha", "fecha_peticion", reader),
            tarifas = tarifas,
            mensaje = mensaje
        )
    }

    override fun toJson(writer: JsonWriter, value: Planificador?) {
        // A null Planificador is rejected rather than written as JSON null; the message points to
        // nullSafe() for callers that need that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options, and tarifas and mensaje are passed to the
        // nullable adapter even when they are null.
        writer.beginObject()
        writer.name("titulo")
        localizedAdapter.toJson(writer, value.titulo)
        writer.name("estacion_origen")
        estacionAdapter.toJson(writer, value.estacionOrigen)
        writer.name("estacion_destino")
        estacionAdapter.toJson(writer, value.estacionDestino)
        writer.name("duracion_minutos")
        intAdapter.toJson(writer, value.duracion)
        writer.name("pasos")
        listOfPasoPlanificadorAdapter.toJson(writer, value.pasos)
        writer.name("huella_de_carbono")
        floatAdapter.toJson(writer, value.huellaCarbono)
        writer.name("fecha_peticion")
        stringAdapter.toJson(writer, value.fecha)
        writer.name("tarifas")
        nullableStringAdapter.toJson(writer, value.tarifas)
        writer.name("mensaje")
        nullableStringAdapter.toJson(writer, value.mensaje)
        writer.endObject()
    }
}
