/*
 * Holds a note in three languages from the JSON keys ES, CA and EN and returns the one that
 * matches the app's current language.
 */
package com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte;

import android.content.Context;
import android.text.TextUtils;

import com.daldatec.transporte.app.core.localization.Lang;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notas implements Serializable {

    @SerializedName("ES")
    private String es;

    @SerializedName("CA")
    private String va;

    @SerializedName("EN")
    private String en;

    public String getNotas(Context context) {
        String notas = "";
        // Only "es", "ca" and "en" are matched, and "ca" reads the field mapped from key CA; any
        // other language leaves notas as the empty string.
        switch (Lang.getLanguage(context)){
            case "es":
                notas = es;
                break;
            case "ca":
                notas = va;
                break;
            case "en":
                notas = en;
                break;
        }

        // En caso de que el idioma seleccionado no tenga valor
        // devolvemos una cadena vacía
        if(!TextUtils.isEmpty(notas)){
            return notas;
        }else {
            return "";
        }
    }
}
