package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.function.BiFunction;

/**
 * A statement on a table that is given its database afterwards, as in
 * {@code FileIdColumn.update().on(db)}: on builds the statement on that database.
 */
public final class TableQuery<Q> {
    public final TableSchema table;
    public final BiFunction<TableSchema, SQLiteDatabase, Q> factory;

    public TableQuery(TableSchema table, BiFunction<TableSchema, SQLiteDatabase, Q> factory) {
        this.table = table;
        this.factory = factory;
    }

    public Q on(SQLiteDatabase db) {
        return factory.apply(table, db);
    }

    /** A select from the table on db, whatever statement this one builds. */
    public SelectQuery from(SQLiteDatabase db) {
        return table.select(db);
    }

    public static TableQuery<UpdateBuilder> update(TableSchema table) {
        return new TableQuery<>(table, TableSchema::update);
    }

    public static TableQuery<SelectQuery> select(TableSchema table) {
        return new TableQuery<>(table, TableSchema::select);
    }

    public static TableQuery<InsertQuery> insert(TableSchema table) {
        return new TableQuery<>(table, (t, db) -> new InsertQuery(t.newQuery(db)));
    }
}
