/*
 * Moshi adapter that reads a JSON string into BigDecimal and writes it back via toString;
 * unparsable text throws NumberFormatException.
 */
package com.daldatec.transporte.app.core.communication.moshi.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

object BigDecimalAdapter {

    @FromJson
    fun fromJson(string: String): BigDecimal {
        return BigDecimal(string)
    }

    @ToJson
    fun toJson(value: BigDecimal): String {
        return value.toString()
    }
}
