package app.time.base;

import M5.ReadableInstant;

import org.joda.time.format.DateTimeFormat;

public abstract class AbstractDateTime extends AbstractInstant implements ReadableInstant {

    protected AbstractDateTime() {
        super();
    }

    public int getYear() {
        // Year and month are read through the instant's own chronology, not a fixed calendar.
        return getChronology().G().b(getMillis());
    }

    public int getMonthOfYear() {
        return getChronology().L().b(getMillis());
    }

    /**
     * A null pattern falls back to toString() rather than failing.
     */
    public String format(String pattern){
        return pattern == null ?
                toString() :
                DateTimeFormat.b(pattern).print(this);
    }


    @Override
    public String toString() {
        return super.toString();
    }
}
