/*
 * Card classes read from the clase key through Gson; TarjetaTransporte treats MONEDERO apart from
 * the trip-based types.
 */
package com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum TarjetaTransporteTipo implements Serializable {
    @SerializedName("MONEDERO") MONEDERO,
    @SerializedName("MULTIVIAJE") MULTIVIAJE,
    @SerializedName("DUAL") DUAL,
    @SerializedName("TEMPORAL") TEMPORAL
}
