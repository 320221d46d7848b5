/*
 * A function object that writes a boolean preference into an editor and serves as
 * PreferenceDelegate's setter; the class makes one shared INSTANCE when it loads.
 */
package app.util3;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class SharedPreferencesPutBoolean extends FunctionReferenceImpl implements Function3 {
    public static final SharedPreferencesPutBoolean INSTANCE;

    static {
        SharedPreferencesPutBoolean sharedPreferencesPutBoolean = new SharedPreferencesPutBoolean();
        INSTANCE = sharedPreferencesPutBoolean;
    }

    SharedPreferencesPutBoolean() {
        // Tells Kotlin reflection that this refers to Editor.putBoolean and takes three arguments:
        // the editor, the key and the value.
        super(3, SharedPreferences.Editor.class, "putBoolean", "putBoolean(Ljava/lang/String;Z)Landroid/content/SharedPreferences$Editor;", 0);
    }

    @Override
    public Object invoke(Object editor, Object key, Object value) {
        // Returns the editor so PreferenceDelegate can apply it; a null value fails when unboxed
        // to boolean.
        return write((SharedPreferences.Editor) editor, (String) key, (Boolean) value);
    }

    public final SharedPreferences.Editor write(SharedPreferences.Editor editor, String key, boolean value) {
        Intrinsics.checkNotNullParameter(editor, "p0");
        return editor.putBoolean(key, value);
    }
}
