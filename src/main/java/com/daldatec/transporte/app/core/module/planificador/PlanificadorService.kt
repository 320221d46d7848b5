/*
 * Declares the route-planner endpoint as a form-encoded POST taking station ids, a date and one
 * hour, whose JSON reply is wrapped in FgvResponse.
 */
package com.daldatec.transporte.app.core.module.planificador

import com.daldatec.transporte.ObjetosComunicaciones.FgvResponse
import com.daldatec.transporte.app.core.module.planificador.model.Planificador
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface PlanificadorService {
    @Headers(headerAccept)
    @FormUrlEncoded
    @POST("planificador-online2")
    fun planificadorOnline(@Field("estacion_origen_id") estacionOrigenId: Long,
                           @Field("estacion_destino_id") estacionDestinoId: Long,
                           @Field("fecha") fecha: String,
                           @Field("hora_salida") horaSalida: String?,
                           @Field("hora_llegada") horaLlegada: String?): Call<FgvResponse<List<Planificador>>>

    companion object {
        private const val headerAccept = "Accept: application/json"
    }
}
