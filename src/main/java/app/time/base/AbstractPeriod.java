/*
 * Base for periods: size and field types come from getPeriodType, values from subclasses. get
 * returns 0 for a field type the period type lacks instead of failing. Equality compares field
 * types and values index by index and does not look at any chronology; toString uses the ISO
 * period format.
 */
package app.time.base;

import org.joda.time.DurationFieldType;
import org.joda.time.ReadablePeriod;

import org.joda.time.format.ISOPeriodFormat;

public abstract class AbstractPeriod implements ReadablePeriod {

    protected AbstractPeriod() {
        super();
    }

    @Override
    public DurationFieldType getFieldType(int index) {
        return getPeriodType().getFieldType(index);
    }

    @Override
    public int get(DurationFieldType type) {
        int index = indexOf(type);
        // -1 means the type is absent, so asking for weeks in a type without weeks yields 0.
        if (index == -1) {
            return 0;
        }
        return getValue(index);
    }

    public int indexOf(DurationFieldType type) {
        return getPeriodType().indexOf(type);
    }

    @Override
    public boolean equals(Object period) {
        if (this == period) {
            return true;
        }
        if (period instanceof ReadablePeriod == false) {
            return false;
        }
        ReadablePeriod other = (ReadablePeriod) period;
        if (size() != other.size()) {
            return false;
        }
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getValue(i) != other.getValue(i) ||
                getFieldType(i) != other.getFieldType(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets a hash code for the period.
     *
     * @return a hash code
     */
    @Override
    public int hashCode() {
        int total = 17;
        for (int i = 0, isize = size(); i < isize; i++) {
            // Starts at 17 and mixes each value and field type with 27, the same pairs equals
            // compares, so equal periods hash alike.
            total = 27 * total + getValue(i);
            total = 27 * total + getFieldType(i).hashCode();
        }
        return total;
    }

    @Override
    public int size() {
        return getPeriodType().size();
    }

    @Override
    public String toString() {
        return ISOPeriodFormat.standard().print(this);
    }

}
