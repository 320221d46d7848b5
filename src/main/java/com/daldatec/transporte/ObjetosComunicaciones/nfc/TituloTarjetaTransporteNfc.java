/*
 * Describes one title stored on an NFC transport card: codes, price data, balance and its units,
 * extension data, expiry, zone and recharge limits. getPreciosRecargaPosibles turns tuinMin,
 * tuinStep, tuinMax and the current balance into the list of amounts that can be added. Balance
 * units are a string in which "v" marks a trip-based title. The boolean overload of
 * setBalanceUnits writes either that marker or the euro sign.
 */
package com.daldatec.transporte.ObjetosComunicaciones.nfc;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TituloTarjetaTransporteNfc implements Serializable {
    private long code;
    private long priceId;
    private String name;
    private String ampliationUnits;
    private String ampliationQuantity;
    private String balanceUnits;
    private String exhaustedDate;
    private int ampliation;
    private int balance;
    private float priceModifier;
    private double quantity;
    private double quantityInv;
    private double priceRecarga;
    /**
     * tuinMin, tuinStep and tuinMax are the lowest amount, the step between amounts and the
     * ceiling the balance may reach after a recharge, as used by getPreciosRecargaPosibles.
     */
    private int tuinMin;
    private int tuinStep;
    private int tuinMax;
    private String zona;
    private boolean isExhausted;
    private boolean recargable = false;
    private boolean temporal = false;
    private List<String> rechargeImpediments;

    public int getAmpliation() {
        return ampliation;
    }

    public String getAmpliationQuantity() {
        return ampliationQuantity;
    }

    public String getAmpliationUnits() {
        return ampliationUnits;
    }

    public int getBalance() {
        return balance;
    }

    public String getBalanceUnits() {
        return balanceUnits;
    }

    public long getCode() {
        return code;
    }

    public String getExhaustedDate() {
        return exhaustedDate;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getPreciosRecargaPosibles() {
        List<Integer> importesPosibles = new ArrayList<>();
        // This is the room left on the title; with tuinMax 50 and balance 10 it is 40.
        int totalRecargable = getTuinMax() - getBalance();
        int importeMinimo = getTuinMin();
        int increment = getTuinStep();

        // The value -1 makes the loop below add nothing when the room is under tuinMin. Otherwise
        // the count is an integer division by tuinStep, so partial steps are dropped and the step
        // must be nonzero, because zero throws ArithmeticException. With room 40, tuinMin 5 and
        // step 10, the count is (40 - 5) / 10 = 3.
        int totalPosibilidades = totalRecargable < importeMinimo
                ? -1
                : Math.round((totalRecargable - importeMinimo) / increment);

        // The loop runs totalPosibilidades + 1 times, adding the current amount and then stepping
        // it; the example above yields 5, 15, 25 and 35, all within the room of 40.
        for (int i = 0; i <= totalPosibilidades; i++) {
            importesPosibles.add(importeMinimo);
            importeMinimo += increment;
        }

        return importesPosibles;
    }

    public long getPriceId() {
        return priceId;
    }

    public float getPriceModifier() {
        return priceModifier;
    }

    public double getPriceRecarga() {
        return priceRecarga;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getQuantityInv() {
        return quantityInv;
    }

    public List<String> getRechargeImpediments() {
        return rechargeImpediments;
    }

    public int getTuinMax() {
        return tuinMax;
    }

    public int getTuinMin() {
        return tuinMin;
    }

    public int getTuinStep() {
        return tuinStep;
    }

    public String getZona() {
        // A null zone is returned as an empty string, so callers can compare or display it without
        // a null check.
        return zona == null ? "" : zona;
    }

    public boolean isExhausted() {
        return isExhausted;
    }

    public boolean isPorViajes() {
        // True only for the exact unit "v"; null, empty or "€" all mean the title is not
        // trip-based.
        return !TextUtils.isEmpty(balanceUnits) && balanceUnits.equals("v");
    }

    public boolean isRecargable() {
        return recargable;
    }

    public boolean isTemporal() {
        return temporal;
    }

    public void setAmpliation(int ampliation) {
        this.ampliation = ampliation;
    }

    public void setAmpliationQuantity(String ampliationQuantity) {
        this.ampliationQuantity = ampliationQuantity;
    }

    public void setAmpliationUnits(String ampliationUnits) {
        this.ampliationUnits = ampliationUnits;
    }

    public TituloTarjetaTransporteNfc setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    public void setBalanceUnits(String balanceUnits) {
        this.balanceUnits = balanceUnits;
    }

    public TituloTarjetaTransporteNfc setCode(long code) {
        this.code = code;
        return this;
    }

    public void setExhausted(boolean exhausted) {
        isExhausted = exhausted;
    }

    public void setExhaustedDate(String exhaustedDate) {
        this.exhaustedDate = exhaustedDate;
    }

    public TituloTarjetaTransporteNfc setName(String name) {
        this.name = name;
        return this;
    }

    public TituloTarjetaTransporteNfc setPriceId(long priceId) {
        this.priceId = priceId;
        return this;
    }

    public TituloTarjetaTransporteNfc setPriceModifier(float priceModifier) {
        this.priceModifier = priceModifier;
        return this;
    }

    public void setPriceRecarga(double priceRecarga) {
        this.priceRecarga = priceRecarga;
    }

    public TituloTarjetaTransporteNfc setQuantity(double quantity) {
        this.quantity = quantity;
        return this;
    }

    public TituloTarjetaTransporteNfc setQuantityInv(double quantityInv) {
        this.quantityInv = quantityInv;
        return this;
    }

    public void setRecargable(boolean recargable) {
        this.recargable = recargable;
    }

    public void setRechargeImpediments(List<String> rechargeImpediments) {
        this.rechargeImpediments = rechargeImpediments;
    }

    public void setTemporal(boolean temporal) {
        this.temporal = temporal;
    }

    public TituloTarjetaTransporteNfc setTuinMax(int tuinMax) {
        this.tuinMax = tuinMax;
        return this;
    }

    public TituloTarjetaTransporteNfc setTuinMin(int tuinMin) {
        this.tuinMin = tuinMin;
        return this;
    }

    public TituloTarjetaTransporteNfc setTuinStep(int tuinStep) {
        this.tuinStep = tuinStep;
        return this;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    /**
     * Overloads the String setter: true writes "€" and false writes "v", so false makes
     * isPorViajes return true. Unlike the String setter, it returns this for chaining.
     */
    public TituloTarjetaTransporteNfc setBalanceUnits(boolean moneda) {
        this.balanceUnits = moneda ? "€" : "v";
        return this;
    }
}
