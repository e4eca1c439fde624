package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the database, its schema version and one {@link cu1} per DAO class; sessions clone those.
 */
public abstract class e0 {
    public final SQLiteDatabase a;
    public final int b;
    public final Map<Class<? extends d0<?, ?>>, cu1> c;

    public e0(SQLiteDatabase db, int schemaVersion) {
        this.a = db;
        this.b = schemaVersion;
        this.c = new HashMap<>();
    }

    /** Registers a DAO class, reading its table from the class. */
    public void a(Class<? extends d0<?, ?>> daoClass) {
        c.put(daoClass, new cu1(a, daoClass));
    }
}
