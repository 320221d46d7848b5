/*
 * Launches a route-plan request on a background coroutine scope and reports the outcome only
 * through callbacks. The caller gives origin and destination station ids, a date, an hour and a
 * flag saying whether that hour is the departure or the arrival time. Each call builds a new
 * service and enqueues the HTTP request. The Retrofit callback then turns the reply into either a
 * list for onOk or a status code plus error enum for onKo.
 */
package com.daldatec.transporte.app.core.module.planificador

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.RetrofitClient
import app.util3.ScopeFactory
import com.daldatec.transporte.ObjetosComunicaciones.FgvResponse
import com.daldatec.transporte.app.core.module.planificador.model.Planificador
import com.daldatec.transporte.app.core.module.planificador.model.enums.PlanificadorErrorEnum
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches route plans; the request is launched in this object's IO scope, so it keeps running
 * even if the caller goes away unless the returned Job is cancelled.
 */
object PlanificadorRepository : CoroutineScope by ScopeFactory.createIoScope() {
    /**
     * JvmOverloads also creates an overload without onKo for Java callers, and errors are then
     * silently dropped.
     */
    @JvmStatic
    @JvmOverloads
    fun getPlanificadorOnline(estacionOrigenId: Long,
                              estacionDestinoId: Long,
                              fecha: String,
                              hora: String,
                              isHoraSalida: Boolean,
                              onOk: ((List<Planificador>) -> Unit),
                              onKo: ((Int, PlanificadorErrorEnum?) -> Unit)? = null): Job {
        // The coroutine ends as soon as the call is enqueued, so the returned Job covers only
        // building the service and enqueuing the request.
        return launch {
            val service = getPlanificadorService()
            // The hour is sent either as departure or as arrival time
            service.planificadorOnline(estacionOrigenId,
                    estacionDestinoId,
                    fecha,
                    if (isHoraSalida) hora else null,
                    if (isHoraSalida) null else hora).enqueue(object : Callback<FgvResponse<List<Planificador>>> {
                override fun onResponse(call: Call<FgvResponse<List<Planificador>>>, response: Response<FgvResponse<List<Planificador>>>) {
                    if (response.isSuccessful) {
                        val fgvResponse = response.body()
                        // A null body fails both checks and falls through to the default error.
                        if (fgvResponse?.isSuccessful() == true) {
                            onOk(fgvResponse.data ?: listOf())
                        }else if (fgvResponse?.status == 404){
                            // The HTTP exchange succeeded but the body says 404, so the code sent
                            // is 500 and only the enum tells callers it was not found.
                            onKo?.invoke(500, PlanificadorErrorEnum.notFound)
                        }
                        else{
                            onKo?.invoke(500, PlanificadorErrorEnum.default)
                        }
                    } else {
                        // Only here does the callback receive the real HTTP status code.
                        onKo?.invoke(response.code(), PlanificadorErrorEnum.default)
                    }
                }

                override fun onFailure(call: Call<FgvResponse<List<Planificador>>>, t: Throwable) {
                    // Network failures and parse exceptions arrive here, and the code alone cannot
                    // tell them apart from body errors.
                    onKo?.invoke(500, PlanificadorErrorEnum.default)
                }
            })
        }
    }
    /**
     * A new Retrofit instance with a 60 timeout is created for every request.
     */
    private fun getPlanificadorService() = RetrofitClient.retrofit(timeout = 60).create(PlanificadorService::class.java)
}
