/*
 * Retrofit interface for one form-encoded POST that sends origin and destination station ids and a
 * date string, returning an unexecuted Call whose FgvResponse wraps a list of HorariosOnline.
 */
package com.daldatec.transporte.app.core.module.horarios

import com.daldatec.transporte.ObjetosComunicaciones.FgvResponse
import com.daldatec.transporte.app.core.module.horarios.model.HorariosOnline
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Servicio para realizar consultas en línea sobre los horarios disponibles
 */
interface HorariosService {

    companion object {
        private const val headerAccept = "Accept: application/json"
    }

    /**
     * The relative path resolves against the base URL of the Retrofit instance that creates this
     * service.
     */
    @FormUrlEncoded
    @POST("horarios-online2")
    @Headers(headerAccept)
    fun horariosOnline (
        @Field("estacion_origen_id") estacionOrigenId: Long,
        @Field("estacion_destino_id") estacionDestinoId: Long,
        @Field("fecha") fecha: String
    ): Call<FgvResponse<List<HorariosOnline>>>
}
