/*
 * Exposes parseDate, an extension-style entry point that takes the date string as its first
 * argument, checks its arguments and delegates to DateParser.parseInZone, so unparseable input
 * returns null.
 */
package app.util2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import kotlin.jvm.internal.Intrinsics;

public abstract class DateUtilsKt {

    public static final DateTime parseDate(String $this$parseDate, String pattern, DateTimeZone inputZone, DateTimeZone outputZone) {
        Intrinsics.checkNotNullParameter($this$parseDate, "<this>");
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        Intrinsics.checkNotNullParameter(inputZone, "inputZone");
        Intrinsics.checkNotNullParameter(outputZone, "outputZone");
        return DateParser.parseInZone($this$parseDate, pattern, inputZone, outputZone);
    }

    // Each bit of the mask replaces the matching argument with its default value.
    public static DateTime parseDate$default(String str, String str2, DateTimeZone zone, DateTimeZone zone2, int i, Object obj) {
        // Here bit 1 selects the pattern, bit 2 the input zone and bit 4 the output zone, whereas
        // DateParser.parseInZoneWithDefaults uses 2, 4 and 8 for the same defaults, so one mask
        // value means different things in each.
        if ((i & 1) != 0) {
            str2 = "yyyy-MM-dd HH:mm:ss";
        }
        if ((i & 2) != 0) {
            zone = DateTimeZone.forID("Europe/Madrid");
            Intrinsics.checkNotNullExpressionValue(zone, "forID(\"Europe/Madrid\")");
        }
        if ((i & 4) != 0) {
            zone2 = DateTimeZone.getDefault();
            Intrinsics.checkNotNullExpressionValue(zone2, "getDefault()");
        }
        return parseDate(str, str2, zone, zone2);
    }
}
