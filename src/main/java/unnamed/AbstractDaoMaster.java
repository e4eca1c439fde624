package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows the database, its schema version and one {@link DaoConfig} per DAO class; sessions clone those.
 */
public abstract class AbstractDaoMaster {
    public final SQLiteDatabase db;
    public final int schemaVersion;
    public final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;

    public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
        this.daoConfigMap = new HashMap<>();
    }

    /** Registers a DAO class, reading its table from the class. */
    public void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
    }
}
