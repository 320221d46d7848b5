/*
 * Holds per-language lists of RangoAforo and picks the range matching an ocupacion value, using
 * the app's current language with es as the fallback.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.daldatec.transporte.app.Fgv
import com.daldatec.transporte.app.core.localization.Lang

data class ConfiguracionAforo (
    private val es : List<RangoAforo>,
    private val en : List<RangoAforo>,
    private val ca : List<RangoAforo>,
) {

    private fun getCurrentConfig() : List<RangoAforo> {
        return when (Lang.getLanguage(Fgv.getAppContext())) {
            "en" -> en
            "ca" -> ca
            else -> es
        }
    }

    fun getRangoAforo(ocupacion : Int) : RangoAforo? {
        val currentConfig = getCurrentConfig()
        // The first range is open below and the last open above, so with three ranges a value of
        // -5 matches the first and 10000 the last. Middle ranges need both bounds, and null comes
        // back for an empty list or a value in no range.
        for ((i, rangoAforo : RangoAforo) in currentConfig.withIndex()) {
            val isInitial : Boolean = i == 0
            val isLast    : Boolean = i == currentConfig.size-1
            if (isInitial) {
                if (ocupacion <= rangoAforo.limiteSuperior) return rangoAforo
            } else if (isLast) {
                if (ocupacion >= rangoAforo.limiteInferior) return rangoAforo
            } else {
                val range = rangoAforo.range
                if (ocupacion >= range.start && ocupacion <= range.endInclusive) return rangoAforo
            }
        }
        return null
    }
}
