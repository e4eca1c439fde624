package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * A unit of database work that a task hands to its context, which runs it inside a transaction
 * and passes the SyncContext that collects the changed uris and touched tasks.
 */
public interface DatabaseTransaction {
    void execute(SQLiteDatabase db, SyncContext syncContext);
}
