package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

/**
 * Runs a data access object's query on its database.
 */
public final class DBUtil {

    /**
     * The cursor of the query, which the signal can cancel. The cursor reads the database as it
     * goes, so maybeCopy asks for nothing more.
     */
    public static Cursor query(RoomDatabase database, RoomSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        return database.query(query, signal);
    }
}
