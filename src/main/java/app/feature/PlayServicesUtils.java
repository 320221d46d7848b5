package app.feature;

import android.content.Context;
import android.content.res.Resources;

/**
 * Static pass-throughs to the base class, so callers use one entry point. REQUIRED_VERSION mirrors
 * the base VERSION_CODE.
 */
public abstract class PlayServicesUtils extends PlayServicesUtilsBase {
    public static final int REQUIRED_VERSION = PlayServicesUtilsBase.VERSION_CODE;

    public static Context getServicesContext(Context context) {
        return PlayServicesUtilsBase.getServicesContext(context);
    }

    public static Resources getServicesResources(Context context) {
        return PlayServicesUtilsBase.getServicesResources(context);
    }

    public static int checkAvailability(Context context, int minVersion) {
        return PlayServicesUtilsBase.checkAvailability(context, minVersion);
    }
}
