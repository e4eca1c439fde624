package unnamed;

/**
 * Expressions for compiled statements.
 */
public final class SqlExpr {
    private SqlExpr() {
    }

    /** Bind slot i, filled by the statement's bind calls with index i. */
    public static SqlExpression param(int i) {
        return BindArg.of(i);
    }
}
