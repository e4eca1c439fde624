/*
 * Renders a SQL create table statement from a TableSchema's name and columns and runs it on the
 * database given to QueryBuilder.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class CreateTableStatement extends QueryBuilder {

    public final TableSchema schema;

    public CreateTableStatement(SQLiteDatabase db, TableSchema schema) {
        super(db);
        this.schema = schema;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        builder.appendRaw("create table ");
        builder.appendRaw(schema.getTableName());
        builder.appendRaw(" (");
        for (Column column : schema.getColumns()) {
            // A comma goes before every column whose index is not 0, so the first column must have
            // index 0. Example: id integer at index 0, then owner integer referencing users (id)
            // gives "create table t (id integer, owner integer references users (id))".
            if (column.getIndex() != 0) {
                builder.appendRaw(", ");
            }
            builder.appendRaw(column.getName());
            builder.appendRaw(" ");
            builder.appendRaw(column.getType());
            if (column.getReference() != null) {
                builder.appendRaw(" references ");
                builder.appendRaw(column.getReference().getTableName());
                builder.appendRaw(" (");
                builder.appendRaw(column.getReference().getName());
                builder.appendRaw(")");
                // An on delete clause is only written inside a references clause.
                if (column.getOnDelete() != null) {
                    builder.appendRaw(" on delete ");
                    builder.appendRaw(column.getOnDelete().getSql());
                }
            }
        }
        builder.appendRaw(")");
    }

    public void execute() {
        // Prepares the rendered statement through QueryBuilder, then executes it.
        prepare().execute();
    }
}
