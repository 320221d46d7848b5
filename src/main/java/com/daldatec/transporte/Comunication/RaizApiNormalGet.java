/*
 * Declares Retrofit GET endpoints for card lookup, station time forecasts, incidents, nearby
 * trains and synchronisation. Each method returns an unexecuted Call that the caller must execute
 * or enqueue. Paths are relative to the base URL of the Retrofit instance that creates the
 * implementation.
 */
package com.daldatec.transporte.Comunication;

import model.TarjetaResponse;

import com.daldatec.transporte.ObjetosComunicaciones.DatosIncidencias;
import com.daldatec.transporte.ObjetosComunicaciones.DatosIncidenciasAccesibilidad;
import com.daldatec.transporte.ObjetosComunicaciones.EstacionPrevisiones;
import com.daldatec.transporte.ObjetosComunicaciones.HorariosPrevisionResponse;
import com.daldatec.transporte.ObjetosComunicaciones.Sincronizacion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RaizApiNormalGet {

    /**
     * Retrofit URL-encodes path values before substituting them, and query values such as latitud
     * and longitud are appended as the text of the doubles. Every endpoint here sends Accept:
     * application/json and parses the reply with the instance's converter.
     */
    @Headers({"Accept: application/json"})
    @GET("tarjetas-transporte/{id_tarjeta}")
    Call<TarjetaResponse> tarjeta(@Path("id_tarjeta") String id_tarjeta);

    /* Previsión de tiempos*/
    @Headers({"Accept: application/json"})
    @GET("horarios-prevision-3/{cod_estacion}")
    Call<HorariosPrevisionResponse> previsionTiempos(@Path("cod_estacion") long cod_estacion);

    /* Incidencias*/
    @Headers({"Accept: application/json"})
    @GET("incidencias")
    Call<DatosIncidencias> incidencias();

    /* Incidencias de accesibilidad */
    @Headers({"Accept: application/json"})
    @GET("incidencias_accesibilidad")
    Call<DatosIncidenciasAccesibilidad> incidenciasAccesibilidad();

    /* Trenes cercanos */
    @Headers({"Accept: application/json"})
    @GET("horarios-cercanos")
    Call<List<EstacionPrevisiones>> trenesCercanos(@Query("latitud") double latitud, @Query("longitud") double longitud);


    /* Sincronización */
    @Headers({"Accept: application/json"})
    @GET("sincronizacion")
    Call<Sincronizacion> sincronizacion(@Query("fecha_desde") String fecha_desde);

}
