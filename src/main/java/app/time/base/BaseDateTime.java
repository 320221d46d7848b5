/*
 * An instant whose millis and chronology sit in volatile fields, with millis replaceable through
 * setMillis. The constructors resolve the chronology with selectChronology, let subclasses adjust
 * the millis, then switch to UTC at the ends of the long range. The no-argument form uses the
 * current time in the ISO chronology of the default zone.
 */
package app.time.base;

import org.joda.time.Chronology;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadableInstant;

import org.joda.time.chrono.ISOChronology;

import java.io.Serializable;

public abstract class BaseDateTime extends AbstractDateTime implements ReadableInstant, Serializable {

    private volatile Chronology chronology;
    private volatile long millis;

    public BaseDateTime() {
        this(DateTimeUtils.currentTimeMillis(), ISOChronology.getInstance());
    }

    // At the limits of the long range the chronology is switched to UTC
    private void fixOverflow() {
        if (millis == Long.MIN_VALUE || millis == Long.MAX_VALUE) {
            chronology = chronology.withUTC();
        }
    }

    @Override
    public long getMillis() {
        return millis;
    }

    @Override
    public Chronology getChronology() {
        return chronology;
    }

    protected Chronology selectChronology(Chronology chrono) {
        // DateTimeUtils.getChronology turns null into the ISO chronology in the default zone.
        return DateTimeUtils.getChronology(chrono);
    }
    protected long adjustMillis(long millis, Chronology chronology) {
        return millis;  // overridable
    }

    protected void setMillis(long newMillis) {
        // Adjusted with the current chronology; unlike the constructor, fixOverflow is not applied
        // here.
        this.millis = adjustMillis(newMillis, this.chronology);
    }

    public BaseDateTime(long instant, DateTimeZone zone) {
        this(instant, ISOChronology.getInstance(zone));
    }
    public BaseDateTime(long instant, Chronology chronology) {
        // The chronology is set first because adjustMillis receives it.
        this.chronology = selectChronology(chronology);
        this.millis = adjustMillis(instant, this.chronology);
        fixOverflow();
    }
}
