/*
 * Reads and writes app-wide settings in one private SharedPreferences file named "global", through
 * static get/set pairs that open the file by name on every call. Getters fall back to a fixed
 * default when a key is absent, so unset booleans and ints still come back as real values. Setters
 * use apply(), which updates the in-memory copy at once and writes to disk in the background, so a
 * later getter in the same process already sees the new value. The language write is the only one
 * wrapped in hooks that run before and after it.
 */
package app.prefs;

import locale.LanguageChangeHooks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Declared abstract and holds only static methods, so callers use it without an instance.
 */
public abstract class SettingsStore {
    public static int getPrimaryColor(Context context) {
        var sp = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        // API 23 added the getColor overload that takes a theme; older devices use the
        // one-argument form. Both branches resolve the same color resource, which is returned when
        // no primary_color has been saved.
        if (Build.VERSION.SDK_INT >= 23) {
            return sp.getInt("primary_color", context.getResources().getColor(2131034168, null));
        }
        return sp.getInt("primary_color", context.getResources().getColor(2131034168));
    }

    public static void setPrimaryColor(Context context, int color) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putInt("primary_color", color).apply();
    }

    /**
     * Defaults to true, so notifications count as on until something stores false.
     */
    public static boolean isAllNotifications(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("todasNotificaciones", true);
    }

    public static void setAllNotifications(Context context, boolean enabled) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putBoolean("todasNotificaciones", enabled).apply();
    }

    /**
     * Unlike getUserToken, this returns "1234" rather than null when no token is stored, so it
     * always gives a non-null string. Use getUserToken to tell the unset case apart.
     */
    public static String getUserTokenOrDefault(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("token_usuario", "1234");
    }

    public static String getUserToken(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("token_usuario", null);
    }

    public static void setUserToken(Context context, String token) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("token_usuario", token).apply();
    }

    public static String getUserEmail(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("usuario_correo", null);
    }

    public static void setUserEmail(Context context, String val) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("usuario_correo", val).apply();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("user_id", null);
    }

    public static void setUserId(Context context, String val) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("user_id", val).apply();
    }

    /**
     * Returns 0 until a value has been stored with setFirebaseCounter.
     */
    public static int getFirebaseCounter(Context context) {
        var counter = context.getSharedPreferences("global", Context.MODE_PRIVATE).getInt("contador_firebase", 0);
        return counter;
    }

    public static void setFirebaseCounter(Context context, int val) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putInt("contador_firebase", val).apply();
    }

    /**
     * Dates are kept as strings, and "0" comes back when none has been saved; getLoginDate follows
     * the same rule.
     */
    public static String getGuestDate(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("fecha_guest", "0");
    }

    public static void setGuestDate(Context context, String val) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("fecha_guest", val).apply();
    }

    public static String getLoginDate(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("fecha_login", "0");
    }

    public static void setLoginDate(Context context, String time) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("fecha_login", time).apply();
    }

    /**
     * A null context and an unset key both yield the empty string, so an empty result covers
     * either case.
     */
    public static String getLanguage(Context context) {
        if (context != null) {
            return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("language", "");
        } else {
            return "";
        }
    }

    /**
     * beforeChange runs before the value is stored and afterChange runs after apply(). Any
     * getLanguage call made during afterChange therefore already sees the new value. Unlike
     * getLanguage, this method needs a non-null context.
     */
    public static void setLanguage(Context context, String lang) {
        LanguageChangeHooks.beforeChange();
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("language", lang).apply();
        LanguageChangeHooks.afterChange();
    }

    /**
     * Each Not* flag defaults to true, like the all-notifications flag, so every category reads as
     * enabled until it is explicitly set to false.
     */
    public static boolean isAccessibilityNotified(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("NotAccesibilidad", true);
    }

    public static void setAccessibilityNotified(Context context, boolean enabled) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putBoolean("NotAccesibilidad", enabled).apply();
    }

    public static boolean isCirculationNotified(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("NotCirculacion", true);
    }

    public static void setCirculationNotified(Context context, boolean enabled) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putBoolean("NotCirculacion", enabled).apply();
    }

    public static boolean isCommunicationNotified(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("NotComunicacion", true);
    }

    public static void setCommunicationNotified(Context context, boolean enabled) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putBoolean("NotComunicacion", enabled).apply();
    }

    public static boolean isMessagesNotified(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("NotMensajes", true);
    }

    public static void setMessagesNotified(Context context, boolean enabled) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putBoolean("NotMensajes", enabled).apply();
    }

    /**
     * Returns null when no password has been stored.
     */
    public static String getUserPassword(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getString("pass_usuario", null);
    }

    public static void setUserPassword(Context context, String password) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putString("pass_usuario", password).apply();
    }

    /**
     * Defaults to false, unlike the notification flags, so it reads as not requested until
     * setLanguageRequested(true) is called.
     */
    public static boolean isLanguageRequested(Context context) {
        return context.getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("pedi_idioma", false);
    }

    public static void setLanguageRequested(Context context, boolean requested) {
        context.getSharedPreferences("global", Context.MODE_PRIVATE).edit().putBoolean("pedi_idioma", requested).apply();
    }
}
