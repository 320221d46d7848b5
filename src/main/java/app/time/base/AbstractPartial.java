/*
 * Implements equality, hashing, field access and ordering for partials on top of size, getValue
 * and createField from subclasses. A new field object is made from the current chronology on each
 * getField or getFieldType call. compareFields throws ClassCastException unless both partials have
 * the same number and types of fields in the same order; it then compares values from index 0
 * onward.
 */
package app.time.base;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.ReadablePartial;

import org.joda.time.field.FieldUtils;

public abstract class AbstractPartial implements ReadablePartial {

    protected AbstractPartial() {
        super();
    }

    /**
     * Subclasses map an index to its field in the given chronology; getField and getFieldType both
     * go through it.
     */
    protected abstract DateTimeField createField(int index, Chronology chrono);

    /**
     * Compares this partial with another returning true if the chronology,
     * field types and values are equal.
     *
     * @param partial an object to check against
     * @return true if fields and values are equal
     */
    @Override
    public boolean equals(Object partial) {
        if (this == partial) {
            return true;
        }
        if (partial instanceof ReadablePartial == false) {
            return false;
        }
        ReadablePartial other = (ReadablePartial) partial;
        if (size() != other.size()) {
            return false;
        }
        for (int i = 0, isize = size(); i < isize; i++) {
            // Field types are compared by reference, not with equals.
            if (getValue(i) != other.getValue(i) ||
                getFieldType(i) != other.getFieldType(i)) {
                return false;
            }
        }
        return FieldUtils.equals(getChronology(), other.getChronology());
    }

    /**
     * Hashcode compatable with equals method.
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        int total = 157;
        for (int i = 0, isize = size(); i < isize; i++) {
            // Example: one field with value 5 turns 157 into 23*157+5 = 3616, then 23*3616 plus
            // the type's hash.
            total = 23 * total + getValue(i);
            total = 23 * total + getFieldType(i).hashCode();
        }
        return total + getChronology().hashCode();
    }

    @Override
    public DateTimeField getField(int index) {
        return createField(index, getChronology());
    }

    @Override
    public DateTimeFieldType getFieldType(int index) {
        return createField(index, getChronology()).getType();
    }


    public int compareFields(ReadablePartial partial) {
        if (this == partial) {
            return 0;
        }
        if (size() != partial.size()) {
            // A size mismatch gets the same ClassCastException as a type mismatch.
            throw new ClassCastException("ReadablePartial objects must have matching field types");
        }
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getFieldType(i) != partial.getFieldType(i)) {
                throw new ClassCastException("ReadablePartial objects must have matching field types");
            }
        }
        // Earlier indexes decide: values {2, 9} against {3, 0} give -1 at index 0 without reading
        // index 1.
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getValue(i) > partial.getValue(i)) {
                return 1;
            }
            if (getValue(i) < partial.getValue(i)) {
                return -1;
            }
        }
        return 0;
    }
}
