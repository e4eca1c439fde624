package unnamed;

/**
 * The columns that a content query reads, in the order in which its cursor holds them.
 */
public final class Projection {
    public final SqlExpression[] columns;

    public Projection(SqlExpression... columns) {
        this.columns = columns;
    }
}
