package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds "delete from T [where condition]"; the condition's values go in as bound arguments.
 */
public final class DeleteQuery extends QueryBuilder {
    public final TableSchema table;
    public SqlExpression condition;

    public DeleteQuery(SQLiteDatabase db, TableSchema table) {
        super(db);
        this.table = table;
    }

    public DeleteQuery where(SqlExpression condition) {
        this.condition = condition;
        return this;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendRaw("delete from ");
        builder.appendRaw(table.getTableName());
        if (condition != null) {
            builder.appendRaw(" where ");
            builder.apply(condition);
        }
    }

    /**
     * Returns the number of rows deleted.
     */
    public int execute() {
        return prepare().executeUpdateDelete();
    }

    /** Runs the delete; the count of a delete is the rows it removed. */
    @Override
    public int count() {
        return execute();
    }
}
