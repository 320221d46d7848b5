/*
 * Maps between the app's three language codes, their display names and list positions 0 to 2, and
 * applies a chosen language. The stored choice is read through SettingsStore, and an empty value
 * stands for Spanish. setLanguage updates the Resources configuration locale and then saves the
 * code, so getLanguage returns it afterwards. The order in getIdiomas, the switch in getPosIdioma
 * and the switch in setPosIdioma must stay aligned.
 */
package com.daldatec.transporte.app.core.localization;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.prefs.SettingsStore;

import java.util.LinkedHashMap;
import java.util.Locale;

public class Lang {

//    ===========================================================================
//    Labels
//    ===========================================================================
    public static final String ESPANOL = "es";
    public static final String VALENCIANO = "ca";
    public static final String INGLES = "en";

//    ===========================================================================
//    Languages
//    ===========================================================================
    public static LinkedHashMap<String, String> getIdiomas() {
        // LinkedHashMap keeps insertion order, so iterating the map gives Spanish, Valencian and
        // English at positions 0, 1 and 2, matching getPosIdioma.
        LinkedHashMap<String, String> listaIdiomas = new LinkedHashMap<>();

        listaIdiomas.put(ESPANOL, "Castellano");
        listaIdiomas.put(VALENCIANO, "Valencià");
        listaIdiomas.put(INGLES, "English");

        return listaIdiomas;
    }

//    ===========================================================================
//    Default language
//    ===========================================================================
    public static String getLanguage(Context context) {
        String idiomaPref = SettingsStore.getLanguage(context);

        // With no saved preference the empty string leads to Spanish.
        if (idiomaPref.length() == 0) {
            return ESPANOL;
        }
        return idiomaPref;
    }

    public static int getPosIdioma(Context context) {
        // Any code other than the three known ones, for example "fr", falls to position 0.
        switch (getLanguage(context)) {
            case ESPANOL: return 0;
            case VALENCIANO: return 1;
            case INGLES: return 2;
            default: return 0;
        }
    }

//    ===========================================================================
//    Default language setter
//    ===========================================================================
    public static void setLanguage(Context context, String language) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The code is lowercased for the Locale only, so "EN" gives locale "en"; the value saved
        // below keeps the caller's case.
        conf.locale = new Locale(language.toLowerCase());
        res.updateConfiguration(conf, dm);

        SettingsStore.setLanguage(context, language);
    }

    public static void setPosIdioma(Context context, int idioma) {
        // Any index outside 0 to 2, such as 5 or -1, selects Spanish.
        switch (idioma) {
            case 0: setLanguage(context, ESPANOL); break;
            case 1: setLanguage(context, VALENCIANO); break;
            case 2: setLanguage(context, INGLES); break;
            default: setLanguage(context, ESPANOL); break;
        }
    }
}
