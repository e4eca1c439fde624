package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database work run by CacheContext inside a transaction; it gives back a result, and the
 * SyncContext collects the uris and tasks it touches for notification after the commit.
 */
public interface DatabaseTask<T> {
    T execute(SQLiteDatabase db, SyncContext syncContext);
}
