/*
 * Requests credit-card registration and transport-card recharge forms from a remote API and
 * returns the form data, or null. Both public methods pass a request lambda to handleFormResponse,
 * which runs it, unwraps the wrapper's data on success and returns null on any failure. The
 * service, user token and language are getters that are read again on every access, so each
 * request uses the current settings. The application context is fetched once, on first use.
 */
package com.daldatec.transporte.app.core.module.tarjeta_credito

import android.app.Application
import android.util.Log
import app.prefs.SettingsStore
import app.util3.ScopeFactory
import com.daldatec.transporte.app.Fgv
import com.daldatec.transporte.app.core.localization.Lang
import config.AppPaths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import retrofit2.Response
import api.ApiClient

object TarjetasRepository : CoroutineScope by ScopeFactory.createIoScope() {

    private const val LOG_TAG = "TarjetasRepo"

    private val tarjetasService
        get() =
            ApiClient.retrofit()
                .create(TarjetasService::class.java)

    /**
     * When the settings store has no token, this sends an empty string.
     */
    private val userToken
        get() =
            SettingsStore.getUserTokenOrDefault(context) ?: ""

    private val language
        get() = Lang.getLanguage(context)


    private val context: Application by lazy {
        Fgv.getAppContext()
    }

    suspend fun getFormularioRegistroTarjetaCes(
                    transportCardNum: String,
                    amountToPay: Int,
                    amountToRecharge: Int

    ): RegistroRecargaTarjetaFormResponse? = handleFormResponse {
        // For a language value "es", every "{idioma}" in the path template becomes "es" before the
        // full URL is handed to the service.
        val url = AppPaths.RAIZ_ALTA_TARJETA_CREDITO.replace("{idioma}", language)

        tarjetasService.getFormRegistroTarjetaCES(
            url = url,
            userToken = userToken,
            transportCardNum = transportCardNum,
            amountToPay = amountToPay,
            amountToRecharge = amountToRecharge
        )
    }

    suspend fun getFormularioRecargarTarjetaTransporte(
                    numTarjetaTransporte: String,
                    tarjetaCreditoId: Long,
                    importe: Int,
                    saldoAIncrementar: Int
    ): RegistroRecargaTarjetaFormResponse? = handleFormResponse {
        // Unlike registration, this passes the stored token as it is, possibly null, and uses the
        // service's fixed path with no language.
        tarjetasService.recargarTarjetaTransporte(
            usuarioId = SettingsStore.getUserTokenOrDefault(context),
            numTarjetaTransporte = numTarjetaTransporte,
            tarjetaCreditoId = tarjetaCreditoId,
            importe = importe,
            saldo_a_incrementar = saldoAIncrementar
        )
    }

    private suspend fun handleFormResponse(
            call: suspend () -> Response<ResponseWrapper<RegistroRecargaTarjetaFormResponse>>):
            RegistroRecargaTarjetaFormResponse? {
        // Failures are folded into null: a non-2xx status, a codigo other than 0, a missing body
        // or data, or any thrown error. Callers cannot tell these apart. Only thrown errors are
        // logged.
        return withContext(coroutineContext) {
            try {
                call.invoke().run {
                    // Both the HTTP status and the wrapper's own isSuccessful flag must pass
                    // before data is read.
                    if (isSuccessful && body()?.isSuccessful == true) {
                        body()?.data
                    } else {
                        null
                    }
                }
            } catch (t: Throwable) {
                // Both public methods log under this same message.
                logError("RecargarTarjetaTransporte", t)
                null
            }
        }
    }

    private fun logError(log: String, error: Throwable? = null) {
        if (error == null) {
            Log.e(LOG_TAG, log)
        } else {
            Log.e(LOG_TAG, log, error)
        }
    }

}
