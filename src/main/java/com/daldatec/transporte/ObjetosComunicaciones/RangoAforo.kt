/*
 * One capacity band read by Gson, with an inclusive integer range, a colour given as a hex string
 * and a display label.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import android.graphics.Color

data class RangoAforo (
        @SerializedName("tipo_informacion") val type: AforoType,
        @SerializedName("literal") private val literal: String?,
        @SerializedName("color") private val colorHex: String,
        val limiteInferior: Int,
        val limiteSuperior: Int
) : Serializable {
    /**
     * Parsed again on every read; Color.parseColor throws IllegalArgumentException for a malformed
     * string.
     */
    val color: Int
        get() = Color.parseColor(colorHex)
    val range: IntRange
        get() = IntRange(limiteInferior, limiteSuperior)

    fun getLiteral(percentageLiteral: String): String {
        return when (type) {
            // Only LITERAL bands show their own text, and they fall back to the given percentage
            // text when it is null.
            AforoType.LITERAL -> literal ?: percentageLiteral
            else -> percentageLiteral
        }
    }
}
