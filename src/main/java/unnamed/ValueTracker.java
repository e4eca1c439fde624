package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.util.HashSet;

/**
 * Detects duplicate string values.
 */
public class ValueTracker {

    public final Object source;
    public String firstValue;
    public String secondValue;
    public HashSet<String> distinctValues;

    public static ValueTracker forSource(JsonParser source) {
        return new ValueTracker(source);
    }

    public static ValueTracker forSink(JsonGenerator source) {
        return new ValueTracker(source);
    }

    public ValueTracker(Object source) {
        this.source = source;
    }

    /**
     * Only the source carries over; the copy starts with no tracked values.
     */
    public ValueTracker copy() {
        return new ValueTracker(source);
    }

    public Object getSource() {
        return source;
    }

    /**
     * Adds value to internal value buffer.
     * Does not clone input string.
     *
     * @return true if value was added before.
     */
    public boolean addValue(String value)
            throws SourcedException {
        // The first two distinct values live in fields, and the set is created only when a third
        // distinct value arrives.
        if (firstValue == null) {
            firstValue = value;
            return false;
        }
        // A null value here throws NullPointerException; a null first value only leaves the slot
        // empty for the next call.
        if (value.equals(firstValue)) {
            return true;
        }
        if (secondValue == null) {
            secondValue = value;
            return false;
        }
        if (value.equals(secondValue)) {
            return true;
        }
        // The set is seeded with both earlier values so later duplicates of them are still
        // detected.
        if (distinctValues == null) {
            distinctValues = new HashSet<>(16);
            distinctValues.add(firstValue);
            distinctValues.add(secondValue);
        }
        // HashSet.add returns false for an existing element, so the negation reports a duplicate.
        return !distinctValues.add(value);
    }

    /**
     * Forces reset of internal buffer
     * Subsequent call to {@link #addValue(String)} will return 'false'
     */
    public void reset() {
        firstValue = null;
        secondValue = null;
        distinctValues = null;
    }
}
