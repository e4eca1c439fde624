package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work done on a database within a sync, returning its result; changes to notify go to context.
 */
public interface DatabaseOperation<T> {
    T apply(SQLiteDatabase db, SyncContext context);
}
