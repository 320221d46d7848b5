/*
 * Static helpers for common Android tasks: adding the immutable flag to PendingIntent flags,
 * reading optional Float or Integer values from a Bundle through BundleExtensionsKt, checking and
 * reading runtime permission results, and opening this app's system settings page. Every method is
 * static and none of them shares state, so they can be called in any order.
 */
package app.util3;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * A collection of utilities and helper methods for basic Android operations.
 */
public final class AndroidUtils {

    public static final AndroidUtils INSTANCE = new AndroidUtils();

    private AndroidUtils() {

    }

    public static final class PendingIntentFlags {

        public static final PendingIntentFlags INSTANCE = new PendingIntentFlags();

        private PendingIntentFlags() {

        }

        /**
         * ORs FLAG_IMMUTABLE into the flags on API 23 (M) or later and returns them unchanged on
         * older versions; for example, 0 becomes FLAG_IMMUTABLE on M and stays 0 before it.
         */
        public static final int withImmutableFlag(int original) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return original | PendingIntent.FLAG_IMMUTABLE;
            } else {
                return original;
            }
        }
    }

    /**
     * Gives the stored float when the key is present and defaultValue otherwise, which may be
     * null; the null checks throw for a null bundle or name.
     */
    public static final Float getFloat(Bundle bundle, String name, Float defaultValue) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(name, "name");
        return BundleExtensionsKt.getFloatOrNull(bundle, name, defaultValue);
    }

    /**
     * Same rule as getFloat, for int values.
     */
    public static final Integer getInt(Bundle bundle, String name, Integer defaultValue) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(name, "name");
        return BundleExtensionsKt.getIntOrNull(bundle, name, defaultValue);
    }

    /**
     * Shortcut for checking for the presence of Location permissions.
     */
    public static final boolean hasLocationPermission(Context context) {

        Intrinsics.checkNotNullParameter(context, "context");

        // Both fine and coarse location must be granted; if either one is denied, the result is
        // false.
        return hasPermissions(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    /**
     * Returns true only if every given permission is granted.
     */
    public static final boolean hasPermissions(Context context, String... permissions) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");

        // Stops at the first permission that is not granted; an empty array skips the loop and
        // yields true.
        for (String permission : permissions) {

            int result = ContextCompat.checkSelfPermission(context, permission);

            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only if the request returned results and every one is granted; a cancelled
     * request gives an empty array, which counts as not granted.
     */
    public static final boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if the system advises explaining at least one of the permissions before asking again.
     */
    public static final boolean shouldShowRationale(Activity activity, String... permissions) {
        // The first permission that wants a rationale ends the loop; an empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the Activity overload, but the fragment is asked directly.
     */
    public static final boolean shouldShowRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to open app settings screen
     */
    public static final void openAppSettings(Context context) {

        Intrinsics.checkNotNullParameter(context, "context");

        try {
            // A package URI naming this app makes the details screen open for this app.
            Uri uri = Uri.fromParts(
                    "package",
                    context.getPackageName(),
                    null);

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(uri);
            context.startActivity(intent);

        } catch (Throwable e) {

            // Any failure, such as no activity able to handle the intent, is logged and swallowed,
            // so the caller never sees an exception.
            Log.e("AndroidUtils", "Error al intentar abrir pantalla de settings de android", e);
        }
    }
}
