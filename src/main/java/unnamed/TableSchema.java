/*
 * Describes one SQLite table, with its name, ordered columns and an owner object, and creates
 * query and statement builders bound to a given database and this schema. The nested Builder
 * collects columns in order. Each column records the builder's lock object, its name, the table
 * name, its table-qualified name and its index, and build() hands that same lock to the schema as
 * its owner. Select and update come in two forms: one takes the database at once, the other
 * returns a method reference that takes it later.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class TableSchema implements SqlTable {
    public final Object owner;
    public final String tableName;
    public final Column[] columns;

    public TableSchema(Object owner, String tableName, Column[] columns) {
        this.owner = owner;
        this.tableName = tableName;
        this.columns = columns;
    }

    /**
     * The marker argument is not used, so this overload behaves like the three-argument
     * constructor.
     */
    public TableSchema(Object owner, String tableName, Column[] columns, SyntheticMarker marker) {
        this(owner, tableName, columns);
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in the schema.
     */
    public final Column[] getColumns() {
        return this.columns;
    }

    public final CreateIndexQuery createIndex(SQLiteDatabase database) {
        return new CreateIndexQuery(database, this);
    }

    public final CreateTableStatement createTable(SQLiteDatabase database) {
        return new CreateTableStatement(database, this);
    }

    public final DeleteQuery newDeleter(SQLiteDatabase database) {
        return new DeleteQuery(database, this);
    }

    public final InsertBuilder newQuery(SQLiteDatabase database) {
        return new InsertBuilder(database, this);
    }

    public final String getTableName() {
        return this.tableName;
    }

    /**
     * Builds a SelectQuery, the same object that select(database) and select().from(database)
     * return.
     */
    public final SelectQuery newCounter(SQLiteDatabase database) {
        return new SelectQuery(database, this);
    }

    public final Object getOwner() {
        return this.owner;
    }

    /**
     * Builds an UpdateBuilder; update(database), update().on(database) and on(database) all end up
     * here.
     */
    public final UpdateBuilder selectFrom(SQLiteDatabase database) {
        return new UpdateBuilder(database, this);
    }

    /**
     * The forms that callers use for the builders above: select builds a SelectQuery, update an
     * UpdateBuilder.
     */
    public final SelectQuery select(SQLiteDatabase database) {
        return newCounter(database);
    }

    public final UpdateBuilder update(SQLiteDatabase database) {
        return selectFrom(database);
    }

    /**
     * An update that is given its database last: update().on(db).
     */
    public final Updater update() {
        // The method reference defers the work: no UpdateBuilder exists until on(db) is called,
        // and each call creates a new one.
        return this::selectFrom;
    }

    /**
     * A select that is given its database last: select().from(db).
     */
    public final Selector select() {
        return this::newCounter;
    }

    public interface Selector {
        SelectQuery from(SQLiteDatabase database);
    }

    public interface Updater {
        UpdateBuilder on(SQLiteDatabase database);
    }

    public final UpdateBuilder on(SQLiteDatabase database) {
        return selectFrom(database);
    }

    public static class Builder {
        /**
         * One lock object per builder, shared by every column it creates and used as the built
         * schema's owner.
         */
        public final Object lock;
        public final ArrayList<Column> columns;
        public final String tableName;

        public Builder(String tableName) {
            this.tableName = tableName;
            this.lock = new Object();
            this.columns = new ArrayList<>();
        }

        public Column addBlob(String name) {
            return addColumn(name, "blob", null, null);
        }

        public TableSchema build() {
            // Passes null for the marker, which selects the four-argument constructor.
            return new TableSchema(this.lock, this.tableName, buildColumns(), null);
        }

        public final Column[] buildColumns() {
            // Copies the current list into a new array, so columns added after build() do not
            // change a schema already built.
            ArrayList<Column> arrayList = this.columns;
            Column[] columns = new Column[arrayList.size()];
            return arrayList.toArray(columns);
        }

        public Column addInteger(String name, Column reference, ColumnOptions columnOptions) {
            return addColumn(name, "integer", reference, columnOptions);
        }

        public Column addInteger(String name) {
            return addInteger(name, null, null);
        }

        public Column addNotNullInteger(String name, Column reference, ColumnOptions columnOptions) {
            // The type text includes a default of 0, so inserts that leave out this column still
            // meet the not-null rule.
            return addColumn(name, "integer not null default 0", reference, columnOptions);
        }

        public Column addNotNullInteger(String name) {
            return addNotNullInteger(name, null, null);
        }

        public Column addAutoIncrementPrimaryKey(String name) {
            return addColumn(name, "integer primary key autoincrement", null, null);
        }

        public Column addReal(String name) {
            return addColumn(name, "real", null, null);
        }

        public Column addText(String name, Column reference, ColumnOptions columnOptions) {
            return addColumn(name, "text", reference, columnOptions);
        }

        public Column addText(String name) {
            return addText(name, null, null);
        }

        public Column addTextPrimaryKey(String name) {
            return addColumn(name, "text primary key", null, null);
        }

        public final Column addColumn(String name, String type, Column reference, ColumnOptions columnOptions) {
            // The index is the list size before the add, so columns are numbered from 0 in the
            // order they are added. Example: addText("name") on a builder for table items that
            // already has two columns gives the qualified name items.name and index 2. Duplicate
            // names are not checked.
            Column column = new Column(this.lock, name, this.tableName, (this.tableName + '.') + name, this.columns.size(), type, reference, columnOptions);
            this.columns.add(column);
            return column;
        }
    }
}
