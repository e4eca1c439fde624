package unnamed;

/**
 * The StringValue that Value.StringValue.of builds: holds the non-null value, and is equal to another
 * such value that holds an equal one.
 */
final class StringValueImpl extends Value.StringValue {

    private final String value;

    StringValueImpl(String value) {
        if (value == null) {
            throw new NullPointerException("Null value");
        }
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "StringValue{value=" + value + "}";
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof Value.StringValue && value.equals(((Value.StringValue) o).getValue()));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
