/*
 * Declares the two form-encoded POST requests for the card forms. Both return the raw Retrofit
 * Response around a ResponseWrapper, so the caller checks the HTTP status and the body.
 */
package com.daldatec.transporte.app.core.module.tarjeta_credito

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface TarjetasService {

    /**
     * The relative path is resolved against the Retrofit base URL. Retrofit leaves out a null
     * usuario_id field from the form.
     */
    @FormUrlEncoded
    @POST("compra-venta/recarga")
    suspend fun recargarTarjetaTransporte(
                                @Field("usuario_id") usuarioId: String?,
                                @Field("num_serie") numTarjetaTransporte: String,
                                @Field("tarjeta_id") tarjetaCreditoId: Long,
                                @Field("importe") importe: Int,
                                @Field("saldo_a_incrementar") saldo_a_incrementar: Int
    ): Response<ResponseWrapper<RegistroRecargaTarjetaFormResponse>>


    @FormUrlEncoded
    @POST
    suspend fun getFormRegistroTarjetaCES(
                                @Url url: String,
                                @Field("usuario_id") userToken: String,
                                @Field("num_serie") transportCardNum: String,
                                @Field("importe") amountToPay: Int,
                                @Field("saldo_a_incrementar") amountToRecharge: Int
    ): Response<ResponseWrapper<RegistroRecargaTarjetaFormResponse>>

}
