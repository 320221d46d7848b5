/*
 * Converts PuntoPlanificador objects to and from JSON through Moshi, using the keys tipo, lat,
 * lon, hora, nombre_estacion, lineas_nombre and color. Each property value goes to a delegate
 * adapter that the constructor obtains once from the Moshi instance. fromJson gathers values in
 * nullable locals while walking the object and builds the point only after endObject. It fails if
 * tipo, lat, lon or color is missing. toJson writes all seven keys in the order of options.
 */
package com.daldatec.transporte.app.core.module.planificador.model

import com.daldatec.transporte.app.core.module.planificador.model.enums.PuntoPlanificadorTipoEnum
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PuntoPlanificadorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PuntoPlanificador>() {
    /**
     * Positions give the selectName indexes used in fromJson, so "lon" is 2 and "color" is 6; the
     * when branches must follow any change here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tipo", "lat", "lon", "hora",
            "nombre_estacion", "lineas_nombre", "color")

    private val puntoPlanificadorTipoEnumAdapter: JsonAdapter<PuntoPlanificadorTipoEnum> =
            moshi.adapter(PuntoPlanificadorTipoEnum::class.java, emptySet(), "tipo")

    /**
     * doubleAdapter serves both lat and the long property.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "lat")

    /**
     * Shared by hora, nombreEstacion and lineasNombre; unlike stringAdapter, its Kotlin type lets
     * a JSON null through.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "hora")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "color")

    /**
     * Capacity 39 matches the label: 21 characters for "GeneratedJsonAdapter(", 17 for
     * "PuntoPlanificador" and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PuntoPlanificador").append(')')
    }

    override fun fromJson(reader: JsonReader): PuntoPlanificador {
        var lat: Double? = null
        var long: Double? = null
        var color: String? = null
        var tipo: PuntoPlanificadorTipoEnum? = null
        var hora: String? = null
        var nombreEstacion: String? = null
        var lineasNombre: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tipo =
                    puntoPlanificadorTipoEnumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipo",
                        "tipo", reader)
                1 -> lat =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                // The JSON key is "lon" but the property is long, so a null there reports both
                // names.
                2 -> long =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("long", "lon", reader)
                3 -> hora = nullableStringAdapter.fromJson(reader)
                4 -> nombreEstacion = nullableStringAdapter.fromJson(reader)
                5 -> lineasNombre = nullableStringAdapter.fromJson(reader)
                6 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
                        "color", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned on the next key, even
                    // when the unknown value is a nested object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A point without tipo, lat, lon or color fails here with missingProperty; the three
        // nullable text fields default to null when absent.
        return PuntoPlanificador(
            tipo = tipo ?: throw Util.missingProperty("tipo", "tipo", reader),
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            long = long ?: throw Util.missingProperty("long", "lon", reader),
            hora = hora,
            nombreEstacion = nombreEstacion,
            lineasNombre = lineasNombre,
            color = color ?: throw Util.missingProperty("color", "color", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PuntoPlanificador?) {
        // A null input is refused, not written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tipo")
        puntoPlanificadorTipoEnumAdapter.toJson(writer, value.tipo)
        writer.name("lat")
        doubleAdapter.toJson(writer, value.lat)
        writer.name("lon")
        doubleAdapter.toJson(writer, value.long)
        writer.name("hora")
        nullableStringAdapter.toJson(writer, value.hora)
        writer.name("nombre_estacion")
        nullableStringAdapter.toJson(writer, value.nombreEstacion)
        writer.name("lineas_nombre")
        nullableStringAdapter.toJson(writer, value.lineasNombre)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.endObject()
    }
}
