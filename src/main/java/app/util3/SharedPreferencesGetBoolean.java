/*
 * A function object that reads a boolean preference and serves as PreferenceDelegate's getter; the
 * class makes one shared INSTANCE when it loads.
 */
package app.util3;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class SharedPreferencesGetBoolean extends FunctionReferenceImpl implements Function3 {
    public static final SharedPreferencesGetBoolean INSTANCE;

    static {
        SharedPreferencesGetBoolean sharedPreferencesGetBoolean = new SharedPreferencesGetBoolean();
        INSTANCE = sharedPreferencesGetBoolean;
    }

    SharedPreferencesGetBoolean() {
        // Tells Kotlin reflection that this refers to SharedPreferences.getBoolean and takes three
        // arguments: the receiver, the key and the default.
        super(3, SharedPreferences.class, "getBoolean", "getBoolean(Ljava/lang/String;Z)Z", 0);
    }

    @Override
    public Object invoke(Object sharedPreferences, Object key, Object defValue) {
        // Casting the arguments and unboxing the Boolean default throw if an argument has the
        // wrong type or the default is null.
        return read((SharedPreferences) sharedPreferences, (String) key, (Boolean) defValue);
    }

    public final Boolean read(SharedPreferences sharedPreferences, String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "p0");
        return sharedPreferences.getBoolean(key, defValue);
    }
}
