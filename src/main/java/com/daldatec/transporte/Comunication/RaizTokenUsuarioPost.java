/*
 * Holds the one call that trades an email and password for a LoginResponse.
 */
package com.daldatec.transporte.Comunication;

import com.daldatec.transporte.ObjetosComunicaciones.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Login goes to the token root rather than the API root. It sends no Accept header and returns the
 * LoginResponse used by later calls.
 */
public interface RaizTokenUsuarioPost {

    /**
     * EMAIL and PASSWORD are sent in the form body, not the URL, under upper-case keys that must
     * match the server exactly.
     */
    @FormUrlEncoded
    @POST("oauth/login")
    Call<LoginResponse> login(@Field("EMAIL") String email, @Field("PASSWORD") String password);

}
