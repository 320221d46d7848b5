package app.util3;

import android.content.Intent;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

/**
 * Utility helper to easily put/get enum extras in intents.
 */
public abstract class IntentEnumExtras {

    /**
     * Extracts an enum as a extra from an intent.
     */
    public static final Enum getEnumExtra(Intent intent, KClass kclass) {

        // The extra is keyed by the enum class's full name and holds its ordinal.
        Intrinsics.checkNotNullParameter(intent, "<this>");
        Intrinsics.checkNotNullParameter(kclass, "kclass");

        Integer integer = intent.getIntExtra(JvmClassMappingKt.getJavaClass(kclass).getName(), -1);

        // -1 marks a missing extra, since no ordinal is negative.
        if (integer == -1) {
            integer = null;
        }

        if (integer == null) {
            return null;

        } else {
            int ordinal = integer.intValue();
            Enum[] enumConstants = (Enum[]) JvmClassMappingKt.getJavaClass(kclass).getEnumConstants();

            if (enumConstants != null) {
                // An ordinal past the current constants, such as one written before constants were
                // removed, throws ArrayIndexOutOfBoundsException.
                return enumConstants[ordinal];
            }

            return null;
        }
    }

    /**
     * Put the given enum as a extra in the Intent given.
     */
    public static final Intent putEnumExtra(Intent intent, Enum enumType) {

        Intrinsics.checkNotNullParameter(intent, "<this>");
        Intrinsics.checkNotNullParameter(enumType, "enum");

        // Stores the ordinal, so reordering the enum's constants changes what older intents decode
        // to.
        Intent withExtra = intent.putExtra(enumType.getClass().getName(), enumType.ordinal());
        Intrinsics.checkNotNullExpressionValue(withExtra, "putExtra(enum::class.java.name, enum.ordinal)");
        return withExtra;
    }
}
