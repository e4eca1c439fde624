package unnamed;

/**
 * What SQLite does to a row when the row its foreign key references is deleted.
 */
public enum ReferenceAction implements ColumnOptions {
    CASCADE("cascade"),
    SET_NULL("set null");

    public final String sql;

    ReferenceAction(String sql) {
        this.sql = sql;
    }

    @Override
    public String getSql() {
        return sql;
    }
}
