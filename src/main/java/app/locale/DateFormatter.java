/*
 * Stateless singleton that formats the current moment with a pattern the caller gives; format only
 * delegates to formatNow.
 */
package app.locale;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time with a given pattern, e.g. "yyyy-MM-dd HH:mm:ss" to compare with the
 * dates stored as text.
 */
public final class DateFormatter {
    private static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public String format(String pattern) {
        return formatNow(pattern);
    }

    public String formatNow(String pattern) {
        // A fresh SimpleDateFormat per call shares no mutable formatter state between callers, and
        // Locale.US keeps digits and month names fixed.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
