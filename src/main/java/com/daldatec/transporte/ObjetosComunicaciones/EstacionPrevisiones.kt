/*
 * Serializable Gson model grouping an Estacion, its RespuestaPrevisionTiempos list, an
 * AforoBloqueado and a ConfiguracionAforo, the last two under snake_case keys.
 */
package com.daldatec.transporte.ObjetosComunicaciones

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EstacionPrevisiones(
    val estacion: Estacion,
    val previsiones: List<RespuestaPrevisionTiempos>,
    @SerializedName("aforo_bloqueado") val aforoBloqueado: AforoBloqueado,
    @SerializedName("configuracion_aforo") val configuracionAforo: ConfiguracionAforo,
) : Serializable
