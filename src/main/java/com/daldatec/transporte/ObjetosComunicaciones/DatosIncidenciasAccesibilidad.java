/*
 * Carries an accessibility-incidents payload, with the lists filled from
 * "incidencias_accesibilidad" and "incidencias_accesibilidad_translations". It uses the same field
 * and accessor names as DatosIncidencias, but the element types and JSON keys differ.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DatosIncidenciasAccesibilidad implements Serializable
{
    /**
     * Named listaIncidencias like the field in DatosIncidencias, but it holds
     * IncidenciaAccesibilidad items read from a different key.
     */
    @SerializedName("incidencias_accesibilidad")
    ArrayList<IncidenciaAccesibilidad> listaIncidencias;

    @SerializedName("incidencias_accesibilidad_translations")
    ArrayList<IncidenciaAccesibilidadTranslation> listaIncidenciasTranslation;


    public ArrayList<IncidenciaAccesibilidad> getListaIncidencias()
    {
        // Returns the field directly; it is null when the key was missing from the JSON.
        return  listaIncidencias;
    }

    public ArrayList<IncidenciaAccesibilidadTranslation> getListaIncidenciasTranslation()
    {
        return listaIncidenciasTranslation;
    }

    public void setListaIncidencias(ArrayList<IncidenciaAccesibilidad> listaIncidencias)
    {
        this.listaIncidencias = listaIncidencias;
    }

    /**
     * Stores the given list by reference, and null is accepted as is.
     */
    public void setListaIncidenciasTranslation(ArrayList<IncidenciaAccesibilidadTranslation> listaIncidenciasTranslation)
    {
        this.listaIncidenciasTranslation = listaIncidenciasTranslation;
    }
}
