/*
 * Turns one SharedPreferences key into a Kotlin read-write property. Reads pass the preferences,
 * the key and the default to the getter function. Writes pass a fresh editor, the key and the
 * value to the setter, apply the editor it returns, and then give the value to the optional
 * onChanged callback. The setter must return a SharedPreferences.Editor, or the cast in setValue
 * fails.
 */
package app.util3;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/*
 * A property delegate that receives all the different functions needed and tries to make a preference handler out of those.
 */
final class PreferenceDelegate implements ReadWriteProperty {
    /**
     * Handed to the getter on every read as the fallback value.
     */
    private final Object defaultValue;
    /**
     * Optional; when null, writes notify no one.
     */
    private final Function1 onChanged;
    private final Function3 getter;
    private final Function3 setter;
    private final SharedPreferences sharedPreferences;
    private final String key;

    public PreferenceDelegate(SharedPreferences sharedPreferences, String key, Object defaultValue, Function3 getter, Function3 setter, Function1 onChanged) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(getter, "getter");
        Intrinsics.checkNotNullParameter(setter, "setter");
        this.sharedPreferences = sharedPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.getter = getter;
        this.setter = setter;
        this.onChanged = onChanged;
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {

        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        // apply() updates the in-memory values at once and writes to disk later, so onChanged runs
        // before the value reaches disk.
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences\n            .edit()");
        ((SharedPreferences.Editor) this.setter.invoke(edit, this.key, value)).apply();

        if (this.onChanged != null) {
            this.onChanged.invoke(value);
        }
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {

        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        // Nothing is cached; each read goes to SharedPreferences, so changes made elsewhere show
        // up on the next access.
        return this.getter.invoke(this.sharedPreferences, this.key, this.defaultValue);
    }
}
