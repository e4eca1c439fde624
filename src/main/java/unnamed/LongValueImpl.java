package unnamed;

/**
 * The LongValue that Value.LongValue.of builds: holds the non-null value, and is equal to another
 * such value that holds an equal one.
 */
final class LongValueImpl extends Value.LongValue {

    private final Long value;

    LongValueImpl(Long value) {
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    @Override
    public Long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "LongValue{value=" + value + "}";
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof Value.LongValue && value.equals(((Value.LongValue) o).getValue()));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
