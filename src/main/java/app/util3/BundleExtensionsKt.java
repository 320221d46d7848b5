/*
 * Reads a float or int from a Bundle only when the key exists and otherwise returns the caller's
 * default, which may be null.
 */
package app.util3;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public abstract class BundleExtensionsKt {
    public static final Float getFloatOrNull(Bundle bundle, String name, Float defaultValue) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        // containsKey is checked first because getFloat alone gives 0.0 for a missing key, which
        // looks the same as a stored zero.
        return bundle.containsKey(name) ? Float.valueOf(bundle.getFloat(name)) : defaultValue;
    }

    public static final Integer getIntOrNull(Bundle bundle, String name, Integer defaultValue) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        return bundle.containsKey(name) ? Integer.valueOf(bundle.getInt(name)) : defaultValue;
    }
}
