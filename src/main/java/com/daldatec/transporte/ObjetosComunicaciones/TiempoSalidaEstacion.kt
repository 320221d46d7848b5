/*
 * Plain grouping of a line, a station and a departure time string.
 */
package com.daldatec.transporte.ObjetosComunicaciones

data class TiempoSalidaEstacion(
        val linea: Linea,
        val estacion: Estacion,
        val hora: String
)
