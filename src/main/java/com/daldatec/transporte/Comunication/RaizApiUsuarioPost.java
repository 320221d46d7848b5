/*
 * Declares Retrofit POST endpoints for account actions: registration, password change, profile
 * edit, invoices, notifications, chat messages, transport and credit cards, favourites, account
 * deletion and NFC top-ups. All calls but one are form-encoded, the image message is multipart,
 * and every call except registration sends Accept: application/json. Where a user is involved, the
 * caller passes it on each call as an ID field, a usuario_id field or an id path segment. Calls
 * are returned unexecuted and run only when the caller executes or enqueues them.
 */
package com.daldatec.transporte.Comunication;

import com.daldatec.transporte.ObjetosComunicaciones.Comunicacion;
import com.daldatec.transporte.ObjetosComunicaciones.CreateTarjetaTransporteResponse;
import com.daldatec.transporte.ObjetosComunicaciones.FavoritoTrayecto;
import com.daldatec.transporte.ObjetosComunicaciones.FgvResponse;
import com.daldatec.transporte.ObjetosComunicaciones.TarjetaCredito;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.Ticket;
import com.daldatec.transporte.app.core.module.session.EliminarUsuarioResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Primitive long, int, double and boolean fields are always sent, because they cannot be null.
 * Null String arguments are dropped from the form by Retrofit.
 */
public interface RaizApiUsuarioPost {

    /* Usuario*/
    @FormUrlEncoded
    @POST("usuarios/cliente-registrar")
    Call<Void> crearUsuario(@Field("sede") String sede,
                                 @Field("NOMBRE") String nombre,
                                 @Field("APELLIDO1") String apellido1,
                                 @Field("APELLIDO2") String apellido2,
                                 @Field("NACIMIENTO") String nacimiento,
                                 @Field("DOCUMENTO") String documento,
                                 @Field("TIPO_DOC") long tipo_doc,
                                 @Field("SEXO") String sexo,
                                 @Field("DIRECCION") String direccion,
                                 @Field("POBLACION") String poblacion,
                                 @Field("PROVINCIA") String provincia,
                                 @Field("COD_POSTAL") String cod_postal,
                                 @Field("TEL_FIJO") String tel_fijo,
                                 @Field("TEL_MOVIL") String tel_movil,
                                 @Field("EMAIL") String email,
                                 @Field("PASSWORD") String password);

    /**
     * The new password is posted as PWD alongside the user ID, and the Void result means only the
     * status code reports success.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("usuarios/cambiar-password")
    Call<Void> cambiarContrasena(@Field("ID") String id,
                                     @Field("PWD") String password);

    /**
     * Unlike registration, the user is identified by the trailing ID and there is no password
     * field. tipo_doc is primitive, so some number is always posted.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("usuarios/cliente-modificar")
    Call<Void> modificarPerfilUsuario(@Field("EMAIL") String email,
                                           @Field("NOMBRE") String nombre,
                                           @Field("APELLIDO1") String apellido1,
                                           @Field("APELLIDO2") String apellido2,
                                           @Field("NACIMIENTO") String nacimiento,
                                           @Field("DOCUMENTO") String documento,
                                           @Field("TIPO_DOC") long tipo_doc,
                                           @Field("SEXO") String sexo,
                                           @Field("DIRECCION") String direccion,
                                           @Field("POBLACION") String poblacion,
                                           @Field("PROVINCIA") String provincia,
                                           @Field("COD_POSTAL") String cod_postal,
                                           @Field("TEL_FIJO") String tel_fijo,
                                           @Field("TEL_MOVIL") String tel_movil,
                                           @Field("ID") String id);

    /**
     * ResponseBody skips the converter and hands the raw bytes of the invoice reply to the caller,
     * who must read and close it to release the connection.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("compra-venta/factura")
    Call<ResponseBody> factura(@Field("ID") String id,
                               @Field("ID_COMPRA") long ID_COMPRA);

    /* Comunicaciones*/
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("comunicaciones/listado")
    Call<ArrayList<Comunicacion>> obtenerNotificaciones(@Field("usuario_id") String usuario_id);

    /* Chat */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("mensajes/{id}")
    Call<Void> enviarMensajeTexto(@Field("texto") String texto,
                                       @Path("id") String id_usuario);

    /**
     * Uses the same mensajes/{id} path as the text message but is sent as multipart. The caller
     * builds the Part, which carries its own name, filename and media type.
     */
    @Headers({"Accept: application/json"})
    @Multipart
    @POST("mensajes/{id}")
    Call<ResponseBody> enviarMensajeImagen(@Part MultipartBody.Part file,
                                                @Path("id") String id_usuario);

    /* Tarjetas de transporte */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("tarjetas-transporte")
    Call<FgvResponse<CreateTarjetaTransporteResponse>> insertarModificarTarjetaTransporte(@Field("ID") String ID,
                                                 @Field("NUM_SERIE") String num_serie,
                                                 @Field("ALIAS") String alias,
                                                 @Field("CICLOPARC") boolean cicloParc);


    /**
     * The card is identified by its serial number, not by a user ID, and the token field travels
     * with it in the form.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("tarjetas-transporte/desasignar")
    Call<Void> eliminarTarjetaTransporte(@Field("NUM_SERIE") String num_serie,
                                        @Field("token") String token);


    /* Tarjetas de crédito*/
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("tarjetas/registrar")
    Call<TarjetaCredito> registrarTarjetaCredito(@Field("usuario_id") String usuario_id,
                                                 @Field("numero_tarjeta") String numero_tarjeta,
                                                 @Field("fecha_caducidad") String fecha_caducidad,
                                                 @Field("cvv2") String cvv2,
                                                 @Field("nombre") String nombre);


    /**
     * Removes a stored credit card by its numeric tarjeta_id for the given user, and the reply is
     * parsed as a TarjetaCredito, as in registration.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("tarjetas/eliminar")
    Call<TarjetaCredito> eliminarTarjetaCredito(@Field("usuario_id") String usuario_id,
                                                @Field("tarjeta_id") long tarjeta_id);

    /* Favoritos */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("users/estaciones/{id}/favorito")
    Call<Void> crearEstacionfavorita(@Path("id") long id,
                                          @Field("usuario_id") String usuario_id,
                                          @Field("texto") String texto);

    /**
     * Origin and destination stations are sent as numeric ids, and the saved route comes back
     * parsed as a FavoritoTrayecto. The station favourite differs: its id goes in the path and its
     * reply is discarded.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("users/trayectos/favorito")
    Call<FavoritoTrayecto> crearTrayectoFavorito(@Field("usuario_id") String usuario_id,
                                                               @Field("estacion_origen_id") long estacion_origen_id,
                                                               @Field("estacion_destino_id") long estacion_destino_id);

    /**
     * Deletion replies with an EliminarUsuarioResponse body rather than Void, so the caller can
     * inspect the server's answer beyond the status code.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("users/eliminar")
    Call<EliminarUsuarioResponse> eliminarCuenta(@Field("usuario_id") String usuario_id);

    /**
     * Doubles go through Retrofit's default string conversion, so an amount of 5.0 is sent as 5.0,
     * while an int cantidad of 5 is sent as 5. The reply is parsed as a Ticket.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("payin/recarga")
    Call<Ticket> recargaNFC(@Field("usuario_id") String usuario_id,
                                 @Field("tarjeta_id") long tarjeta_id,
                                 @Field("cantidad") int cantidad,
                                 @Field("email") String email,
                                 @Field("title") String title,
                                 @Field("amount") double amount,
                                 @Field("quantity") double quantity);

}
