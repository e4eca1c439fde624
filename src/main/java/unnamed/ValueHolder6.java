package unnamed;

/**
 * Holds a long value.
 */
public class ValueHolder6 {

    /**
     * Public and mutable; getValue reads the field without synchronization.
     */
    public long value;

    public ValueHolder6(long value) {
        this.value = value;
    }

    public long getValue() { return value; }
}
