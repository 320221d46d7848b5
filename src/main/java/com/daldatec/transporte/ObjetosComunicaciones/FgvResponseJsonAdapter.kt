/*
 * Moshi adapter that reads and writes FgvResponse objects, mapping the data property to the
 * resultado key. The constructor builds one delegate adapter per field, taking the payload adapter
 * from the single type argument. fromJson matches each name against a fixed options table and
 * assembles the result only after endObject.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class FgvResponseJsonAdapter<T : kotlin.Any>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<FgvResponse<T>>() {
    /**
     * Order matters: selectName returns the index into this list, and the when branches in
     * fromJson rely on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "error",
        "resultado")
    private val intAdapter: JsonAdapter<Int>
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val nullableTNullableAnyAdapter: JsonAdapter<T?>
    override fun toString(): String = "GeneratedJsonAdapter(${"FgvResponse"})"
    override fun fromJson(reader: JsonReader): FgvResponse<T> {
        reader.beginObject()
        var status: Int? = null
        var error: Int? = null
        var data: T? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null status fails at once, while an absent status fails only after
                    // the whole object has been read.
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                1 -> {
                    error = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    data = nullableTNullableAnyAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        return FgvResponse<T>(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            error = error,
            data = data as T
        )
    }

    override fun toJson(writer: JsonWriter, value_: FgvResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("error")
        nullableIntAdapter.toJson(writer, value_.error)
        writer.name("resultado")
        nullableTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    init {
        // Moshi passes the type arguments of the requested FgvResponse type here, and since
        // FgvResponse has one type variable, any other count is rejected.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
        intAdapter = moshi.adapter(Int::class.java, emptySet(), "status")
        nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "error")
        nullableTNullableAnyAdapter = moshi.adapter(types[0], emptySet(), "data")
    }
}
