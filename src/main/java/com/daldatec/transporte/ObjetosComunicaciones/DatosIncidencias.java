/*
 * Carries an incidents payload: Gson fills one list from the "incidencias" key and one from
 * "incidencias_translations", and callers read or replace both lists through plain accessors.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DatosIncidencias implements Serializable
{
    /**
     * The fields are package-private, so other classes in this package can read or assign them
     * directly without the accessors.
     */
    @SerializedName("incidencias")
    ArrayList<Incidencia> listaIncidencias;

    @SerializedName("incidencias_translations")
    ArrayList<IncidenciaTranslation> listaIncidenciasTranslation;


    public ArrayList<Incidencia> getListaIncidencias()
    {
        // Returns the field as stored, so the result is null when the JSON had no "incidencias"
        // key.
        return  listaIncidencias;
    }

    public ArrayList<IncidenciaTranslation> getListaIncidenciasTranslation()
    {
        return listaIncidenciasTranslation;
    }

    /**
     * Stores the caller's reference, so the list is shared rather than copied.
     */
    public void setListaIncidencias(ArrayList<Incidencia> listaIncidencias)
    {
        this.listaIncidencias = listaIncidencias;
    }

    public void setListaIncidenciasTranslation(ArrayList<IncidenciaTranslation> listaIncidenciasTranslation)
    {
        this.listaIncidenciasTranslation = listaIncidenciasTranslation;
    }
}
