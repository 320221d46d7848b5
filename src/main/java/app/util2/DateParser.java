/*
 * Parses date strings with Joda-Time, reading the text as local time in an input zone and
 * returning the DateTime in an output zone. parse fills in default zones through
 * parseInZoneWithDefaults, which swaps in defaults by bit mask and then calls parseInZone, the
 * only method that actually parses; a bad pattern or unparseable text returns null rather than
 * throwing.
 */
package app.util2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.joda.time.format.DateTimeFormat;

import kotlin.jvm.internal.Intrinsics;

public final class DateParser {

    public static final DateParser INSTANCE = new DateParser();

    private DateParser() {
    }

    public static final DateTime parse(String date, String pattern) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        // Mask 12 sets bits 4 and 8 but not bit 2, so the given pattern stays, the input zone
        // becomes Europe/Madrid and the output zone becomes the device default, replacing both
        // null arguments.
        return parseInZoneWithDefaults(date, pattern, null, null, 12, null);
    }

    public static final DateTime parseInZone(String date, String pattern, DateTimeZone inputZone, DateTimeZone outputZone) {
        DateTime dateTime = null;
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        Intrinsics.checkNotNullParameter(inputZone, "inputZone");
        Intrinsics.checkNotNullParameter(outputZone, "outputZone");

        try {
            // The first withZone sets the zone that text without an offset is read in, and the
            // second keeps the same instant and only changes the zone it is expressed in.
            dateTime = DateTimeFormat.forPattern(pattern)
                    .withZone(inputZone)
                    .parseDateTime(date)
                    .withZone(outputZone);
        } catch (Throwable ignored) {
            // Input that cannot be parsed yields null.
        }
        return dateTime;
    }

    // Each bit of the mask (from 2 upwards) replaces the matching argument with its default value.
    public static DateTime parseInZoneWithDefaults(String date, String pattern, DateTimeZone inputZone, DateTimeZone outputZone, int mask, Object unused) {
        if ((mask & 2) != 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        if ((mask & 4) != 0) {
            inputZone = DateTimeZone.forID("Europe/Madrid");
            Intrinsics.checkNotNullExpressionValue(inputZone, "forID(\"Europe/Madrid\")");
        }
        if ((mask & 8) != 0) {
            outputZone = DateTimeZone.getDefault();
            Intrinsics.checkNotNullExpressionValue(outputZone, "getDefault()");
        }
        return parseInZone(date, pattern, inputZone, outputZone);
    }
}
