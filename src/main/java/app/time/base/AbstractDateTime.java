/*
 * Adds year, month and pattern formatting on top of AbstractInstant; the fields are read from the
 * millis through the instance's own chronology.
 */
package app.time.base;

import org.joda.time.ReadableInstant;

import org.joda.time.format.DateTimeFormat;

public abstract class AbstractDateTime extends AbstractInstant implements ReadableInstant {

    protected AbstractDateTime() {
        super();
    }

    public int getYear() {
        return getChronology().year().get(getMillis());
    }

    public int getMonthOfYear() {
        return getChronology().monthOfYear().get(getMillis());
    }

    public String format(String pattern){
        // A null pattern falls back to the ISO toString instead of throwing.
        return pattern == null ?
                toString() :
                DateTimeFormat.forPattern(pattern).print(this);
    }


    @Override
    public String toString() {
        return super.toString();
    }
}
