package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * A {@link AbstractDao} whose subclasses name their row mapping in full: getKey, readEntity, readKey,
 * updateKeyAfterInsert, isEntityUpdateable and bindValues.
 */
public abstract class EntityDao<T, K> extends AbstractDao<T, K> {

    public EntityDao(DaoTableConfig config, AbstractDaoSession session) {
        super((DaoConfig) config, session);
    }

    public abstract K getKey(T entity);

    public abstract T readEntity(Cursor cursor, int offset);

    public abstract K readKey(Cursor cursor, int offset);

    public abstract K updateKeyAfterInsert(T entity, long rowId);

    public abstract boolean isEntityUpdateable();

    public abstract void bindValues(SQLiteStatement stmt, T entity);

    @Override
    public final K k(T entity) {
        return getKey(entity);
    }

    @Override
    public final T v(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public final K w(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public final K x(T entity, long rowId) {
        return updateKeyAfterInsert(entity, rowId);
    }

    @Override
    public final boolean o() {
        return isEntityUpdateable();
    }

    @Override
    public final void d(SQLiteStatement stmt, T entity) {
        bindValues(stmt, entity);
    }
}
