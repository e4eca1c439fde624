package unnamed;

/**
 * A bind slot of a compiled statement: it writes a placeholder, and StatementBinder's bind calls
 * with the same index fill it (SqlBuilder.markIndex).
 */
public final class BindArg extends SqlExpression {
    public final int index;

    public BindArg(int index) {
        this.index = index;
    }

    public static BindArg of(int index) {
        return new BindArg(index);
    }

    @Override
    public int precedence() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.markIndex(index);
    }
}
