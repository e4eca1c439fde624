package unnamed;

/**
 * Builds the column lists of projections: the columns of a query in the order the cursor reads
 * them.
 */
public final class SortCriteria {

    private SortCriteria() {
    }

    /**
     * The first column, then the others in their order.
     */
    public static Column[] of(Column first, Column[] rest) {
        return combine(new Column[]{first}, rest);
    }

    public static Column[] combine(Column first, Column[] rest) {
        return of(first, rest);
    }

    public static Column[] combine(Column[] first, Column[] rest) {
        return concat(first, rest);
    }

    /**
     * All the arrays' columns, one array after another.
     */
    public static Column[] concat(Column[]... parts) {
        int length = 0;
        for (Column[] part : parts) {
            length += part.length;
        }
        Column[] result = new Column[length];
        int offset = 0;
        for (Column[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }

    /**
     * The named columns as expressions, each written as its name.
     */
    public static SqlExpression[] toColumns(String[] names) {
        SqlExpression[] columns = new SqlExpression[names.length];
        for (int i = 0; i < names.length; i++) {
            columns[i] = SqlExpression.rawSql(names[i]);
        }
        return columns;
    }
}
