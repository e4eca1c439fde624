package unnamed;

/**
 * A provider column named as the provider knows it, for QueryBuilder's single-column reads.
 */
public final class ColumnList {
    public static SqlExpression of(String column) {
        return SqlExpression.rawSql(column);
    }
}
