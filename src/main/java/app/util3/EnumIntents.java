/*
 * Java-facing wrappers that pass enum extra reads and writes on to IntentEnumExtras, turning the
 * Java Class into a Kotlin KClass for reads.
 */
package app.util3;

import android.content.Intent;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

public final class EnumIntents {
    public static final EnumIntents INSTANCE = new EnumIntents();

    private EnumIntents() {
    }

    public static final Enum getEnumExtra(Intent intent, Class<?> clazz) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        // Returns null when the intent has no extra keyed by the enum class name.
        return IntentEnumExtras.getEnumExtra(intent, JvmClassMappingKt.getKotlinClass(clazz));
    }

    public static final Intent putEnumExtra(Intent intent, Enum<?> enumVal) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(enumVal, "enum");
        // Stores the enum's ordinal under its class name and returns the intent.
        return IntentEnumExtras.putEnumExtra(intent, enumVal);
    }
}
