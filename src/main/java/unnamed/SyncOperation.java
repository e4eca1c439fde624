package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database work that gives back a result, run by TaskContext.execute inside a write transaction.
 */
public interface SyncOperation<T> {
    T execute(SQLiteDatabase db, SyncContext syncContext);
}
