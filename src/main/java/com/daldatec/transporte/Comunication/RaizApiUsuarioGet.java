/*
 * Declares the per-user read calls: purchases, refund by reference, chat history, profile, saved
 * credit cards, transport cards, card movements and synchronisation. Each method only builds a
 * Call, and nothing reaches the server until the caller runs execute or enqueue on it. Reads keyed
 * by a user or card id put that id in the URL path. The POSTs here fetch data rather than change
 * it. movimientos is the one call that needs both the card id and the token. List results are
 * typed as ArrayList, so Gson hands back a list the caller can modify.
 */
package com.daldatec.transporte.Comunication;

import com.daldatec.transporte.ObjetosComunicaciones.ComprasTarjetaTransporte;
import com.daldatec.transporte.ObjetosComunicaciones.Mensaje;
import com.daldatec.transporte.ObjetosComunicaciones.MovimientoTarjeta;
import com.daldatec.transporte.ObjetosComunicaciones.Sincronizacion;
import com.daldatec.transporte.ObjetosComunicaciones.TarjetaCredito;
import com.daldatec.transporte.ObjetosComunicaciones.Usuario;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporteNumero;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Mixes GET calls with form POSTs. The POST calls send the user token as a form field, not as a
 * header.
 */
public interface RaizApiUsuarioGet {

    /**
     * The user id is substituted into the path and URL-encoded. Passing null makes Retrofit throw
     * when the request is built, before anything is sent.
     */
    @Headers({"Accept: application/json"})
    @GET("compra-venta/compras/{id_usuario}")
    Call<ArrayList<ComprasTarjetaTransporte>> compras(@Path("id_usuario") String id_usuario);

    /* Devolver dinero */
    @Headers({"Accept: application/json"})
    @GET("tarjetas/devolver-referencia/{referencia}")
    Call<Void> devolverDinero(@Path("referencia") String referencia);

    /*Chat*/
    @Headers({"Accept: application/json"})
    @GET("conversaciones/{id_usuario}")
    Call<ArrayList<Mensaje>> mensajes(@Path("id_usuario") String id_usuario);

    /**
     * The profile arrives as a list, so the caller must pick the entry and handle an empty list.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("usuarios/perfil")
    Call<ArrayList<Usuario>> obtenerPerfil(@Field("token") String token);

    /* Tarjetas de crédito */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("tarjetas/obtener")
    Call<ArrayList<TarjetaCredito>> tarjetasCredito(@Field("token") String token);

    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("tarjetas-transporte/listado")
    Call<ArrayList<TarjetaTransporteNumero>> tarjetas(@Field("token") String token);

    /**
     * Combines a path id with a form token in a single POST.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("tarjetas-transporte/movimientos/{id_tarjeta}")
    Call<ArrayList<MovimientoTarjeta>> movimientos(@Path("id_tarjeta") String id_tarjeta,
                                                   @Field("token") String token);

    /**
     * soloDatosUsuario is written into the path as "true" or "false". fecha_desde goes in the
     * query and is left out when null.
     */
    @Headers({"Accept: application/json"})
    @GET("sincronizacion/{usuarioId}/{soloDatosUsuario}")
    Call<Sincronizacion> sincronizacion(@Path("usuarioId") String usuarioId,
                                        @Path("soloDatosUsuario") boolean soloDatosUsuario,
                                        @Query("fecha_desde") String fecha_desde);
}
