/*
 * Declares Retrofit form-encoded POST endpoints for suggestions, password recovery, contact claims
 * and a minimum-version check. Every method sends Accept: application/json and posts its arguments
 * as url-encoded fields named by the Field annotations. The server contract is therefore the set
 * of field keys, not the Java parameter names.
 */
package com.daldatec.transporte.Comunication;

import com.daldatec.transporte.ObjetosComunicaciones.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The version check is the only call here that returns a parsed body, a VersionResponse.
 */
public interface RaizApiNormalPost {

    /**
     * Void calls discard any body, so the caller learns of success only from the HTTP status. A
     * null argument is skipped, so that field is simply absent from the form.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("sugerencias/sugerencia")
    Call<Void> enviarSugerencia(@Field("SEDE") String sede,
                            @Field("NOMBRE") String nombre,
                            @Field("APELLIDOS") String apellidos,
                            @Field("TELEFONO") String telefono,
                            @Field("DESCRIPCION") String descripcion,
                            @Field("EMAIL") String email,
                            @Field("LINEA") String linea);

    /**
     * Only the email is posted, and the reply body is discarded like the other Void calls.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("usuarios/recuperar-password")
    Call<Void> recuperarPassword(@Field("EMAIL") String email);

    /**
     * Arguments are positional across 25 fields, mostly Strings, so swapping two of them still
     * compiles and sends the values under the wrong keys. TIPO, ORIGEN and DESTINO are boxed Long,
     * so passing null leaves those keys out, while a number is sent as its decimal text.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("reclamaciones/reclamacion")
    Call<Void> enviarFormContacto(@Field("TIPO_RECLAMACION") String TIPO_RECLAMACION,
                                                      @Field("SEDE") String SEDE,
                                                      @Field("MOMBRE") String MOMBRE,
                                                      @Field("APELLIDO1") String APELLIDO1,
                                                      @Field("APELLIDO2") String APELLIDO2,
                                                      @Field("SEXO") String SEXO,
                                                      @Field("TIPO") Long TIPO,
                                                      @Field("DOCUMENTO") String DOCUMENTO,
                                                      @Field("EDAD") String EDAD,
                                                      @Field("EMAIL") String EMAIL,
                                                      @Field("TELEFONO") String TELEFONO,
                                                      @Field("NUMERO_SERIE") String NUMERO_SERIE,
                                                      @Field("DIRECCION") String DIRECCION,
                                                      @Field("NUMERO") String NUMERO,
                                                      @Field("PUERTA") String PUERTA,
                                                      @Field("POBLACION") String POBLACION,
                                                      @Field("PROVINCIA") String PROVINCIA,
                                                      @Field("CODIGO_POSTAL") String CODIGO_POSTAL,
                                                      @Field("MOTIVO") String MOTIVO,
                                                      @Field("FECHA") String FECHA,
                                                      @Field("ORIGEN") Long ORIGEN,
                                                      @Field("DESTINO") Long DESTINO,
                                                      @Field("LUGAR") String LUGAR,
                                                      @Field("DESCRIPCION") String DESCRIPCION,
                                                      @Field("IDIOMA") String IDIOMA);

    /* Comprobar version*/
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("configuraciones/comprobar-version-minima-v2")
    Call<VersionResponse> comprobarVersion(@Field("plataforma") String plataforma, @Field("version") String version);
}
