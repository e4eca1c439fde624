package unnamed;

/**
 * A result row of the given columns, read by position.
 */
public class ColumnProjection<T> extends BaseQuery<T> {
    public ColumnProjection(Column... columns) {
        super(columns);
    }
}
