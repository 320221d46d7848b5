/*
 * Builds a boolean property delegate by pairing PreferenceDelegate with function objects that call
 * getBoolean and putBoolean.
 */
package app.util3;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;

/**
 * Wrapper class for [SharedPreferences] that provides delegates for handling values.
 */
public abstract class SharedPreferenceDelegates {
    /**
     * Simple boolean preference with a supplied [defaultValue]
     */
    public static final ReadWriteProperty<Object, Boolean> booleanPreference(SharedPreferences sharedPreferences, String key, boolean defaultValue, Function1 onChanged) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        // The boolean default is boxed and stored in the delegate; onChanged may be null, and
        // otherwise it gets the written Boolean after each set.
        return (ReadWriteProperty<Object, Boolean>) new PreferenceDelegate(sharedPreferences, key, defaultValue,
                SharedPreferencesGetBoolean.INSTANCE,
                SharedPreferencesPutBoolean.INSTANCE,
                onChanged);
    }
}
