/*
 * Enum whose two constants Gson maps from lowercase JSON names.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName

enum class AforoType {
    @SerializedName("literal")
    LITERAL,
    @SerializedName("porcentaje")
    PERCENTAGE,
}
