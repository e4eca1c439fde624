package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds "update T set c1 = v1, ... [where condition]". Each value is an expression, so a column
 * can be set from its own value (flags | 4); plain values go in as bound arguments.
 */
public final class UpdateBuilder extends QueryBuilder {
    public final TableSchema table;
    public EntryBuilder values;
    public SqlExpression condition;

    public UpdateBuilder(SQLiteDatabase database, TableSchema table) {
        super(database);
        this.table = table;
    }

    public UpdateBuilder set(EntryBuilder values) {
        this.values = values;
        return this;
    }

    @Override
    public UpdateBuilder where(SqlExpression condition) {
        this.condition = condition;
        return this;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendRaw("update ");
        builder.appendRaw(table.getTableName());
        builder.appendRaw(" set ");
        for (int i = 0; i < values.size(); i++) {
            if (i != 0) {
                builder.appendRaw(", ");
            }
            builder.appendRaw(values.getKey(i).name());
            builder.appendRaw(" = ");
            builder.apply(values.getValue(i));
        }
        if (condition != null) {
            builder.appendRaw(" where ");
            builder.apply(condition);
        }
    }

    /**
     * Returns the number of rows changed.
     */
    public int execute() {
        return prepare().executeUpdateDelete();
    }

    /**
     * Runs the update; returns the number of rows changed.
     */
    public int count() {
        return execute();
    }
}
