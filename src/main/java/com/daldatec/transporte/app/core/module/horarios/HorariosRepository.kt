package com.daldatec.transporte.app.core.module.horarios

import android.content.Context
import com.daldatec.transporte.ObjetosComunicaciones.FgvResponse
import com.daldatec.transporte.app.core.module.horarios.model.HorariosOnline
import kotlinx.coroutines.CoroutineScope
import network.RetrofitProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import serialization.GsonRepository
import app.util3.ScopeFactory

/**
 * Callbacks are delivered by Retrofit's enqueue, not by this scope, so the IO scope is not what
 * runs onOk or onKo.
 */
object HorariosRepository: CoroutineScope by ScopeFactory.createIoScope() {

    /**
     * Método para gestionar la petición al servidor de horarios online.
     * Es necesario pasar el id de la estación origen y la estación destino,
     * así como la fecha y hora de referencia sobre la que se buscan las alternativas
     *
     * @param estacionOrigenId Id de la estación origen (obligatorio)
     * @param estacionDestinoId Id de la estación destino (obligatorio)
     * @param fecha Fecha y hora de referencia (obligatorio)
     * @param onOk callback en caso de éxito devolviendo el listado de resultados
     * @param onKo callback en caso de error con el código de dicho error
     */
    @JvmStatic
    @JvmOverloads
    fun getHorariosOnline (
        context: Context,
        estacionOrigenId: Long,
        estacionDestinoId: Long,
        fecha: String,
        onOk: (alternativas: List<HorariosOnline>) -> Unit,
        onKo: ((errorCode: Int) -> Unit)? = null
    ) {
        // A new Retrofit instance and service are built on every call, with a 60 second timeout.
        getHorariosService()
            .horariosOnline(
                estacionOrigenId = estacionOrigenId,
                estacionDestinoId = estacionDestinoId,
                fecha = fecha
            )
            .enqueue(object: Callback<FgvResponse<List<HorariosOnline>>> {
                override fun onResponse(
                    call: Call<FgvResponse<List<HorariosOnline>>>,
                    response: Response<FgvResponse<List<HorariosOnline>>>
                ) {
                    // HTTP errors pass the real status code to onKo; without onKo the failure is
                    // silently dropped.
                    if ( !response.isSuccessful ) {
                        onKo?.invoke(response.code())
                        return
                    }

                    val body = response.body()

                    // A 2xx reply can still carry an application-level failure, so the body's own
                    // success flag is checked too.
                    if (
                        response.body() == null
                        || body?.isSuccessful() != true
                    ) {
                        // Here the reported code is the HTTP one, usually 200, not a code from the
                        // body.
                        onKo?.invoke(response.code())
                        return
                    }

                    // A successful body with null data is delivered as an empty list, so onOk
                    // never receives null.
                    onOk(
                        response.body()?.data ?: listOf()
                    )
                }

                override fun onFailure(call: Call<FgvResponse<List<HorariosOnline>>>, t: Throwable) {
                    // Network and parsing failures have no HTTP status, so they are reported as
                    // 500.
                    onKo?.invoke(500)
                }
            })
    }

    private fun getHorariosService(): HorariosService {
        return RetrofitProvider.createRetrofit(
            converterFactory = GsonRepository.gsonConverterFactory,
            60L
        )
            .create(HorariosService::class.java)
    }
}
