/*
 * Extends TarifaTranslation with two price lists that start empty, so a fare can be filled row by
 * row through the add methods.
 */
package model;

import com.daldatec.transporte.ObjetosComunicaciones.TarifaTarifa;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaTranslation;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaUmbral;
import java.util.ArrayList;

/**
 * Fare in the current language with its prices by zones (tarifas) and its threshold prices
 * (umbrales).
 */
public class TarifaDetail extends TarifaTranslation {

    /**
     * Created empty, so the getters return an empty list rather than null when no prices were
     * added.
     */
    private ArrayList<TarifaTarifa> tarifas = new ArrayList<>();
    private ArrayList<TarifaUmbral> umbrales = new ArrayList<>();

    public ArrayList<TarifaTarifa> getTarifas() {
        return tarifas;
    }

    /**
     * Replaces the list; later add calls go into the given list itself, which is not copied.
     */
    public void setTarifas(final ArrayList<TarifaTarifa> tarifas) {
        this.tarifas = tarifas;
    }

    public ArrayList<TarifaUmbral> getUmbrales() {
        return umbrales;
    }

    public void setUmbrales(final ArrayList<TarifaUmbral> umbrales) {
        this.umbrales = umbrales;
    }

    public void addTarifaTarifa(final TarifaTarifa tarifa) {
        tarifas.add(tarifa);
    }

    public void addTarifaUmbral(final TarifaUmbral umbral) {
        umbrales.add(umbral);
    }
}
