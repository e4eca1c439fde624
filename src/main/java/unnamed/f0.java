package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * A session over one database: the DAO of each entity class.
 */
public class f0 {
    public final SQLiteDatabase db;
    public final Map<Class<?>, d0<?, ?>> entityToDao;

    public f0(SQLiteDatabase db) {
        this.db = db;
        this.entityToDao = new HashMap<>();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Pairs an entity class with the DAO that maps it. */
    public <T> void c(Class<T> entityClass, d0<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }
}
