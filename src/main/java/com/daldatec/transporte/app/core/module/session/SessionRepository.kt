/*
 * Sends the account removal call with the user token and reports the result as one text, through
 * one of two callbacks. The text comes from the reply message in the app language. If that message
 * is missing, a stored text looked up by resource id is used instead. Network or status errors
 * never reach onSuccess.
 */
package com.daldatec.transporte.app.core.module.session

import api.ApiCallback
import api.ApiClient
import api.ResponseStatus

import android.content.Context

import app.storage.TextoDao

import com.daldatec.transporte.R
import com.daldatec.transporte.app.Fgv
import com.daldatec.transporte.app.core.localization.Lang

import retrofit2.Call
import retrofit2.Response

object SessionRepository
{
    // Lets Java callers invoke SessionRepository.removeUser directly.
    @JvmStatic
    fun removeUser(context: Context,
               tokenUsuario: String,
               onSuccess: (String) -> Unit,
               onFailure: (String) -> Unit) {
        ApiClient.createUserPostApi(context).eliminarCuenta(
            tokenUsuario
        ).enqueue(object : ApiCallback<EliminarUsuarioResponse>() {
            override fun onResponse(
                status: ResponseStatus,
                call: Call<EliminarUsuarioResponse?>?,
                response: Response<EliminarUsuarioResponse>?,
                t: Throwable?,
                message: String?
            ) {
                if (status == ResponseStatus.OK)
                {
                    // A missing response is treated as code 400, so it goes to the failure branch.
                    val code = response?.code() ?: 400
                    val language = Lang.getLanguage(context)
                    // Only 2xx counts as success. For example, 204 succeeds and 404 fails.
                    if (code in 200..299)
                    {
                        val message = response?.body()?.message
                        // Language "ca" reads the vl field, and any language other than en or ca
                        // reads es. A null message or a null field falls back to the stored text.
                        val result = when (language) {
                            "en" -> message?.en
                            "ca" -> message?.vl
                            else -> message?.es
                        } ?: TextoDao.findByResource(context, R.string.api_100586).texto
                        // The session is cleared before onSuccess runs, so the caller sees the
                        // post-deletion state.
                        Fgv.clearSession()
                        onSuccess(result)
                    }
                    else
                    {
                        // The error reply's own message is preferred over the generic failure
                        // text.
                        val message = response?.body()?.message
                        val result = when (language) {
                            "en" -> message?.en
                            "ca" -> message?.vl
                            else -> message?.es
                        } ?: TextoDao.findByResource(context, R.string.api_100585).texto

                        onFailure(result)
                    }

                }
                else
                {
                    // A non-OK status ignores the body, the throwable and the message, and always
                    // reports the generic failure text.
                    val texto = TextoDao.findByResource(context, R.string.api_100585).texto
                    onFailure(texto)
                }
            }
        })
    }
}
