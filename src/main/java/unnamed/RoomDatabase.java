package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;
import android.os.Looper;

/**
 * A database that data access objects run their statements on, opened through its helper; it
 * refuses work on the main thread.
 */
public class RoomDatabase {
    public final SQLiteOpenHelper openHelper;

    public RoomDatabase(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }

    /**
     * Throws IllegalStateException on the main thread.
     */
    public void assertNotMainThread() {
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * Begins a transaction.
     */
    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    /**
     * Marks the transaction successful, so ending it commits.
     */
    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /**
     * Ends the transaction.
     */
    public void endTransaction() {
        getDatabase().endTransaction();
    }

    public Statement compileStatement(String sql) {
        return new Statement(getDatabase().compileStatement(sql));
    }

    /**
     * Runs the query with its arguments bound by type.
     */
    public Cursor query(final RoomSQLiteQuery query, CancellationSignal signal) {
        return getDatabase().rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.sql, null, null, signal);
    }

    /**
     * A compiled statement whose arguments are bound in place.
     */
    public static final class Statement implements StatementArguments {
        public final SQLiteStatement statement;

        public Statement(SQLiteStatement statement) {
            this.statement = statement;
        }

        @Override
        public void bindNull(int index) {
            statement.bindNull(index);
        }

        @Override
        public void bindString(int index, String value) {
            statement.bindString(index, value);
        }

        @Override
        public void bindLong(int index, long value) {
            statement.bindLong(index, value);
        }

        public long executeInsert() {
            return statement.executeInsert();
        }

        public void clearBindings() {
            statement.clearBindings();
        }
    }
}
