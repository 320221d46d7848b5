/*
 * Reads and writes Localized as a JSON object with keys ES, VL and EN, using one Moshi string
 * adapter for all three. Reading accepts the keys in any order and stores them in nullable locals,
 * then fails if any is missing. Writing always emits the three keys in a fixed order.
 */
package com.daldatec.transporte.app.core.module.localized

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<Localized>() {
    /**
     * Indexes 0, 1 and 2 here select the when branches for es, vl and en.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ES", "VL", "EN")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "es")

    override fun toString() = buildString(31) {
            append("GeneratedJsonAdapter(").append("Localized").append(')')
        }

    override fun fromJson(reader: JsonReader): Localized {
        var es: String? = null
        var vl: String? = null
        var en: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key such as "FR" gives -1 and is skipped, so extra keys do not stop parsing.
            when (reader.selectName(options)) {
                // A key that is present but null, such as "ES": null, throws here before it can
                // reach the missing-key checks below.
                0 -> es = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("es",
                        "ES", reader)

                1 -> vl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vl",
                        "VL", reader)

                2 -> en = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("en",
                        "EN", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key throws with both the property name and the JSON name. For example,
        // {"ES":"a","EN":"b"} fails on vl.
        return Localized(
            es = es ?: throw Util.missingProperty("es", "ES", reader),
            vl = vl ?: throw Util.missingProperty("vl", "VL", reader),
            en = en ?: throw Util.missingProperty("en", "EN", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Localized?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ES")
        stringAdapter.toJson(writer, value_.es)
        writer.name("VL")
        stringAdapter.toJson(writer, value_.vl)
        writer.name("EN")
        stringAdapter.toJson(writer, value_.en)
        writer.endObject()
    }
}
