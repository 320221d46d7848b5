/*
 * Turns a Localized value into a string through AppUiHelpers.getLocalizedString, rejecting a null
 * receiver first.
 */
package app.util2;

import com.daldatec.transporte.app.core.module.localized.Localized;

import kotlin.jvm.internal.Intrinsics;

public abstract class LocalizedTextKt {

    public static final String toText(Localized localized) {
        Intrinsics.checkNotNullParameter(localized, "<this>");
        return AppUiHelpers.getLocalizedString(localized);
    }
}
