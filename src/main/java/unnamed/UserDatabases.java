package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The database of each user that the app has opened, by user id: each user's CacheContext
 * registers its own, so that a query can name the user whose data it reads.
 */
public final class UserDatabases {
    public static final Map<Long, SQLiteOpenHelper> helpers = new ConcurrentHashMap<>();

    public static void register(long userId, SQLiteOpenHelper helper) {
        helpers.put(userId, helper);
    }

    public static SQLiteDatabase get(long userId) {
        SQLiteOpenHelper helper = helpers.get(userId);
        if (helper == null) {
            throw new IllegalStateException("no database open for user " + userId);
        }
        return helper.getWritableDatabase();
    }
}
