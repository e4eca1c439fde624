package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the SQL statement builders (select, insert, delete, create table and index): a subclass
 * renders its statement into a SqlBuilder, and this class compiles it against the database with
 * the collected values bound to their '?' placeholders.
 */
public abstract class QueryBuilder extends PrettyPrintable {
    public final SQLiteDatabase database;

    public QueryBuilder(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** The statement's SQL and its bound values, rendered afresh on every call. */
    public SqlBuilder toSql() {
        return toBuilder();
    }

    /** Compiles the statement as it stands now, with its values bound. */
    public Statement prepare() {
        return new Statement(toSql().compile(database));
    }

    public Statement build() {
        return prepare();
    }

    public Statement getStatement() {
        return prepare();
    }

    /** A compiled statement, ready to run once. */
    public static final class Statement extends StatementBinder {
        public Statement(StatementBinder binder) {
            super(binder.statement, binder.indexes);
        }

        /** The first column of the first row, for a query that yields one number. */
        public long readLong() {
            return simpleQueryForLong();
        }

        /** Returns the row id of the inserted row, or -1 when nothing was inserted. */
        public long executeInsertStatement() {
            return executeInsert();
        }
    }
}
