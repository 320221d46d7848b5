/*
 * Gson-mapped reply that carries the arrival forecasts together with the blocked-capacity data and
 * the capacity configuration.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName

data class HorariosPrevisionResponse(
        val previsiones: List<RespuestaPrevisionTiempos>,
        @SerializedName("aforo_bloqueado") val aforoBloqueado: AforoBloqueado,
        @SerializedName("configuracion_aforo") val configuracionAforo: ConfiguracionAforo
)
