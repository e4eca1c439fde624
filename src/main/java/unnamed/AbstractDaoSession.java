package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * A session over one database: the DAO of each entity class.
 */
public class AbstractDaoSession {
    public final SQLiteDatabase db;
    public final Map<Class<?>, AbstractDao<?, ?>> entityToDao;

    public AbstractDaoSession(SQLiteDatabase db) {
        this.db = db;
        this.entityToDao = new HashMap<>();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Pairs an entity class with the DAO that maps it. */
    public <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }
}
