package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the database, its schema version and one {@link DaoConfig} per DAO class; sessions clone those.
 */
public abstract class AbstractDaoMaster {
    public final SQLiteDatabase a;
    public final int b;
    public final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> c;

    public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
        this.a = db;
        this.b = schemaVersion;
        this.c = new HashMap<>();
    }

    /** Registers a DAO class, reading its table from the class. */
    public void a(Class<? extends AbstractDao<?, ?>> daoClass) {
        c.put(daoClass, new DaoConfig(a, daoClass));
    }
}
