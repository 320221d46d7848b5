/*
 * Static hooks with no instances, called around a language switch; only afterChange acts, by
 * clearing a shared field.
 */
package locale;

import com.daldatec.transporte.app.Fgv;

/**
 * Run around a change of the app language (SettingsStore.setLanguage).
 */
public final class LanguageChangeHooks {
    private LanguageChangeHooks() {
    }

    /**
     * Does nothing, so calling it before or after the change has the same effect.
     */
    public static void beforeChange() {
    }

    /**
     * The text cache holds the texts of the old language; dropping it makes TextoDao reload it in
     * the new one.
     */
    public static void afterChange() {
        Fgv.valuesMap = null;
    }
}
