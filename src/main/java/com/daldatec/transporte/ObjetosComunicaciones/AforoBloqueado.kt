/*
 * Serializable holder of two nullable strings, desde and hasta.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import java.io.Serializable

data class AforoBloqueado (
    val desde: String?,
    val hasta: String?,
) : Serializable
