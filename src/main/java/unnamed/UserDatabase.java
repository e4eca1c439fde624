package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.essence.DaoMaster;

/**
 * The signed-in user's music and import records: the "data" database that SessionHolder opens.
 */
public final class UserDatabase {
    public final Context context;

    public UserDatabase(Context context) {
        this.context = context;
    }

    /** Empties every table, so the next user starts with none of the previous user's records. */
    public void clear() {
        final SQLiteDatabase db = SessionHolder.getInstance(context).getSession().db;
        db.beginTransaction();
        try {
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, false);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
