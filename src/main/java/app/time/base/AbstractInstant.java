/*
 * Base for instants defined by milliseconds plus a chronology. Ordering compares only the millis,
 * while equality also needs equal chronologies, so compareTo can return 0 for two instants that
 * are not equal.
 */
package app.time.base;

import org.joda.time.ReadableInstant;

import org.joda.time.field.FieldUtils;

import org.joda.time.format.ISODateTimeFormat;

public abstract class AbstractInstant implements ReadableInstant {

    protected AbstractInstant() {
        super();
    }

    @Override
    public int compareTo(ReadableInstant readableInstant) {
        return compareMillis((ReadableInstant) readableInstant);
    }

    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        }
        if (readableInstant instanceof ReadableInstant == false) {
            return false;
        }
        ReadableInstant other = (ReadableInstant) readableInstant;
        return getMillis() == other.getMillis() &&
               FieldUtils.equals(getChronology(), other.getChronology());
    }

    public int compareMillis(ReadableInstant instant) {
        if (this == instant) {
            return 0;
        }
        long otherMillis = instant.getMillis();
        long thisMillis = getMillis();
        if (thisMillis == otherMillis) {
            return 0;
        } else if (thisMillis < otherMillis) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit millis into 32 bits by XOR of the high and low halves, then adds the
        // chronology hash, matching equals, which checks both.
        return (int) (getMillis() ^ (getMillis() >>> 32)) + getChronology().hashCode();
    }
    @Override
    public String toString() {
        return ISODateTimeFormat.dateTime().print(this);
    }
}
