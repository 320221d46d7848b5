/*
 * Reads and writes TransbordoPlanificador as a JSON object for Moshi. Reading matches each key
 * against a fixed option table, sends the value to a type adapter chosen by key, and builds the
 * object only after the whole object is read. Writing emits the five keys in a fixed order.
 */
package com.daldatec.transporte.app.core.module.planificador.model

import com.daldatec.transporte.ObjetosComunicaciones.Linea
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * All sub-adapters are resolved once from the given Moshi instance at construction and reused on
 * every call.
 */
class TransbordoPlanificadorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransbordoPlanificador>() {

    /**
     * The order here fixes the indexes returned by selectName and used in fromJson: 0 is
     * linea_origen and 4 is min_espera.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("linea_origen", "linea_destino",
            "lat", "lon", "min_espera")

    private val lineaAdapter: JsonAdapter<Linea> = moshi.adapter<Linea>(Linea::class.java,
            emptySet(), "lineaOrigen")

    /**
     * One adapter serves both coordinates, lat and lon.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType!!,
            emptySet(), "lat")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
            emptySet(), "tiempoEspera")

    /**
     * The capacity of 44 equals the output length: 21 for "GeneratedJsonAdapter(", plus 22 for the
     * class name, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("TransbordoPlanificador").append(')') }

    /**
     * An explicit JSON null for any field throws at once. A key that never appears throws
     * missingProperty after the object ends. If a key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): TransbordoPlanificador {
        var lineaOrigen: Linea? = null
        var lineaDestino: Linea? = null
        var lat: Double? = null
        var long: Double? = null
        var tiempoEspera: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 for a key not in the table.
            when (reader.selectName(this.options)) {
                0 -> lineaOrigen = this.lineaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineaOrigen",
                        "linea_origen", reader)
                1 -> lineaDestino = this.lineaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineaDestino",
                        "linea_destino", reader)
                2 -> lat = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                3 -> long = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("long", "lon", reader)
                4 -> tiempoEspera = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tiempoEspera",
                        "min_espera", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required, so each null left here means its key was absent.
        return TransbordoPlanificador(  
            lineaOrigen = lineaOrigen ?: throw Util.missingProperty("lineaOrigen", "linea_origen", reader),
            lineaDestino = lineaDestino ?: throw Util.missingProperty("lineaDestino", "linea_destino", reader), 
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader), 
            long = long ?: throw Util.missingProperty("long", "lon", reader), 
            tiempoEspera = tiempoEspera ?: throw Util.missingProperty("tiempoEspera", "min_espera", reader))
    }

    /**
     * Field values are written as they are, with no null checks.
     */
    override fun toJson(writer: JsonWriter, value: TransbordoPlanificador?) {
        if (value == null) {
            // A null top-level value is refused, so a caller that needs nulls must wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linea_origen")
        this.lineaAdapter.toJson(writer, value.lineaOrigen)
        writer.name("linea_destino")
        this.lineaAdapter.toJson(writer, value.lineaDestino)
        writer.name("lat")
        this.doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        this.doubleAdapter.toJson(writer, value.long)
        writer.name("min_espera")
        this.intAdapter.toJson(writer, value.tiempoEspera)
        writer.endObject()
    }
}
