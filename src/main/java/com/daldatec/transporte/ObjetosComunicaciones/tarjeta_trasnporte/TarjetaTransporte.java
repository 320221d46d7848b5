/*
 * Gson model of a transport card title whose numeric values arrive as strings and are parsed when
 * read, with empty or missing strings read as 0. Recharge amounts are derived in steps: the room
 * left (max_credit minus saldo, never below 0) is scaled by mod_credit as a percentage, then
 * amounts run upward from min_credit in paso_credit steps. isRecargable and
 * getImporteMaximoRecargable both rest on that list. The card type from the clase key decides
 * whether the title counts by trips.
 */
package com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TarjetaTransporte implements Serializable {

    @SerializedName("titulo_id")
    private String tituloId;

    @SerializedName("titulo")
    private String titulo;

    @SerializedName("fecha")
    private String fecha;

    @SerializedName("nueva_validez")
    private String nuevaValidez;

    @SerializedName("recargable")
    private String recargable;

    @SerializedName("saldo")
    private String saldo;

    @SerializedName("max_credit")
    private String maxCredit;

    @SerializedName("mod_credit")
    private String modCredit;

    @SerializedName("paso_credit")
    private String pasoCredit;

    @SerializedName("min_credit")
    private String minCredit;

    @SerializedName("ampliado")
    private String ampliado;

    @SerializedName("importe")
    private String importe;

    @SerializedName("zona")
    private String zona;

    @SerializedName("min_viajes")
    private String minViajes;

    @SerializedName("notas")
    private Notas notas;

    @SerializedName("clase")
    private TarjetaTransporteTipo tipo;

    /**
     * This field has no SerializedName, so Gson maps it by its own field name; setNumSerie lets
     * the caller attach the serial after parsing.
     */
    private String numSerie;


    public boolean ampliado() {
        // True only for the string "true" in any letter case, since Boolean.parseBoolean returns
        // false for every other value.
        return !TextUtils.isEmpty(ampliado) && Boolean.parseBoolean(ampliado);
    }

    public String getFechaCaducidad() {
        // Prefers the renewed validity date over fecha; when both are empty the result is "".
        return TextUtils.isEmpty(nuevaValidez)
                ? (TextUtils.isEmpty(fecha) ? "" : fecha)
                : nuevaValidez;
    }

    public int getImporte() {
        return TextUtils.isEmpty(importe) ? 0 : Integer.parseInt(importe);
    }

    public int getImporteMaximoRecargable() {
        List<Integer> importesPosibles = getImportesPosiblesARecargar();

        if (!importesPosibles.isEmpty()) {
            // The list is built in ascending order, so its last element is the largest amount; an
            // empty list gives 0.
            return importesPosibles.get(importesPosibles.size() - 1);
        }

        return 0;
    }

    public int getImporteMinimoRecargable() {
        return TextUtils.isEmpty(minCredit) ? 0 : Integer.parseInt(minCredit);
    }

    public List<Integer> getImportesPosiblesARecargar() {
        List<Integer> importesPosibles = new ArrayList<>();
        int importeMinimo = getImporteMinimoRecargable();
        // The room is scaled by the mod_credit percentage and rounded up: max_credit 100, saldo 20
        // and mod_credit 50 give ceil(80 * 0.5) = 40.
        int saldoMaximo = (int) Math.ceil(getSaldoMaximoRecargable() * (getModCredit() / 100f));
        int increment = getIncremento();
        // When the scaled room is below min_credit, no amount fits and the list is empty.
        if (saldoMaximo < importeMinimo) {
            return importesPosibles;
        }
        // Without a step, only the minimum amount is offered.
        if (increment == 0) {
            importesPosibles.add(importeMinimo);
            return importesPosibles;
        }
        // This is integer division.
        int totalPosibilidades = Math.round((saldoMaximo - importeMinimo) / increment);

        for (int i = 0; i <= totalPosibilidades; i++) {
            importesPosibles.add(importeMinimo);
            importeMinimo += increment;
        }

        return importesPosibles;
    }

    public int getIncremento() {
        return TextUtils.isEmpty(pasoCredit) ? 0 : Integer.parseInt(pasoCredit);
    }

    public int getMinViajes() {
        return TextUtils.isEmpty(minViajes) ? 0 : Integer.parseInt(minViajes);
    }

    public int getModCredit() {
        // A null mod_credit counts as 100, which leaves the room unscaled.
        return Integer.parseInt(modCredit == null ? "100" : modCredit);
    }

    public String getNumSerie() {
        return numSerie;
    }

    public String getNuevaValidez() {
        return TextUtils.isEmpty(nuevaValidez) ? "" : nuevaValidez;
    }

    public int getSaldo() {
        return TextUtils.isEmpty(saldo) ? 0 : Integer.parseInt(saldo);
    }

    public int getSaldoMaximo() {
        return TextUtils.isEmpty(maxCredit) ? 0 : Integer.parseInt(maxCredit);
    }

    public int getSaldoMaximoRecargable() {
        return Math.max(0, getSaldoMaximo() - getSaldo());
    }

    public TarjetaTransporteTipo getTipo() {
        return tipo;
    }

    public String getTitulo() {
        return TextUtils.isEmpty(titulo) ? "" : titulo;
    }

    public String getZona() {
        return TextUtils.isEmpty(zona) ? "" : zona;
    }

    public boolean isPorViajes() {
        // Any type other than MONEDERO counts as trip-based; a null type does not.
        return tipo != null && tipo != TarjetaTransporteTipo.MONEDERO;
    }

    public boolean isRecargable() {
        boolean esRecargable = !TextUtils.isEmpty(recargable) && Integer.parseInt(recargable) > 0;
        // A MONEDERO card with no amount that fits is not rechargeable even when the recargable
        // value is positive; other types rely on that value alone.
        boolean maxImporteRecarga = tipo == TarjetaTransporteTipo.MONEDERO && getImporteMaximoRecargable() <= 0;
        return esRecargable && !maxImporteRecarga;
    }

    public TarjetaTransporte setNumSerie(String numSerie) {
        this.numSerie = numSerie;
        return this;
    }
}
