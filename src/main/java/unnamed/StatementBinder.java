/*
 * Fluent wrapper over a compiled SQLiteStatement. It maps logical argument positions to SQLite
 * bind indexes through the indexes array, then runs the statement in one of four ways. Each bind
 * returns this so calls can be chained, and the number, string and blob binds write SQL NULL for a
 * null value.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public class StatementBinder {
    public final SQLiteStatement statement;
    public final int[] indexes;

    public StatementBinder(SQLiteStatement statement, int[] indexes) {
        this.statement = statement;
        this.indexes = indexes;
    }

    /**
     * index is a position in indexes, not the SQLite parameter number. For example, with indexes
     * {3, 1}, bindDouble(0, x) binds parameter 3. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public StatementBinder bindDouble(int index, double value) {
        statement.bindDouble(indexes[index], value);
        return this;
    }

    public StatementBinder bindLong(int index, long value) {
        statement.bindLong(indexes[index], value);
        return this;
    }

    public StatementBinder bindNumber(int index, Number value) {
        if (value == null) {
            statement.bindNull(indexes[index]);
        } else if ((value instanceof Float) || (value instanceof Double)) {
            statement.bindDouble(indexes[index], value.doubleValue());
        } else {
            statement.bindLong(indexes[index], value.longValue());
        }
        return this;
    }

    public StatementBinder bindString(int index, String value) {
        if (value == null) {
            statement.bindNull(indexes[index]);
        } else {
            statement.bindString(indexes[index], value);
        }
        return this;
    }

    public StatementBinder bindBlob(int index, byte[] value) {
        if (value == null) {
            statement.bindNull(indexes[index]);
        } else {
            statement.bindBlob(indexes[index], value);
        }
        return this;
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }
}
