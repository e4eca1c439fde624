package unnamed;

/**
 * The bind slot with this index in a compiled statement: it writes a placeholder that the
 * statement's bind calls with the same index fill (SqlBuilder.markIndex), as BindArg does.
 */
public final class IntValue extends JsonValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.markIndex(value);
    }
}
