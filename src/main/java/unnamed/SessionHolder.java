/*
 * Lazily creates one process-wide holder and, from it, one database session over the file named
 * data. Compare-and-set makes racing callers all end up with the first stored instance.
 * databaseMissing records once whether that file existed before the first open.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.essence.DaoMaster;
import com.brirotix.essence.DaoSession;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionHolder {

    public static final AtomicReference<SessionHolder> instance;
    static {
        instance = new AtomicReference<>();
    }	
	
    public static SessionHolder getInstance(Context context) {
        SessionHolder h = instance.get();
        if (h == null) {
            // A losing thread's new holder is dropped; the application context keeps the holder
            // from holding on to a shorter-lived context.
            instance.compareAndSet(null, new SessionHolder(context.getApplicationContext()));
            h = instance.get();
        }
        return h;

    }

    // 0 = not checked yet, 1 = database file exists, 2 = database file missing
    public static final AtomicInteger dbState;
    static {
        dbState = new AtomicInteger(0);
    }
    public static boolean databaseMissing(Context context) {
        int state = dbState.get();
        if (state == 0) {
            dbState.compareAndSet(0, context.getDatabasePath("data").exists() ? 1 : 2);
            state = dbState.get();
        }
        return state == 2;
    }
	
	
	
    public final Context context;

    public final AtomicReference<DaoSession> session;


    public SessionHolder(Context context) {
        this.context = context;
        session = new AtomicReference<>();
    }

    public DaoSession getSession() {
        DaoSession s = session.get();
        if (s == null) {
            // This runs before the helper opens the database, so dbState shows whether the file
            // existed before this open could create it.
            databaseMissing(context);

            SQLiteDatabase db;

            DataOpenHelper helper = new DataOpenHelper(context, "data", null);
            db = helper.getWritableDatabase();

            DaoMaster master = new DaoMaster(db);
            // Concurrent first calls may each open a helper, but all of them get back the first
            // session stored.
            session.compareAndSet(null, master.b());
            s = session.get();

        }
        return s;
    }
}
