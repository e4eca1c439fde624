package unnamed;

/**
 * An int value written as a literal into a query.
 */
public final class IntValue extends JsonValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendRaw(String.valueOf(value));
    }
}
