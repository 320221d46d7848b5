/*
 * Thin static wrappers around GooglePlayServicesUtilLight that return the services package's
 * remote context and resources and check availability against a minimum version; no state is kept.
 */
package app.feature;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

/**
 * Static pass-throughs to GooglePlayServicesUtilLight, so callers use one entry point. REQUIRED_VERSION mirrors
 * the base VERSION_CODE.
 */
public abstract class PlayServicesUtils {
    public static final int REQUIRED_VERSION = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public static Context getServicesContext(Context context) {
        return GooglePlayServicesUtilLight.getRemoteContext(context);
    }

    public static Resources getServicesResources(Context context) {
        return GooglePlayServicesUtilLight.getRemoteResource(context);
    }

    /**
     * Returns the library's ConnectionResult status code, where ConnectionResult.SUCCESS (0) means
     * services are installed at minVersion or newer.
     */
    public static int checkAvailability(Context context, int minVersion) {
        return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, minVersion);
    }
}
