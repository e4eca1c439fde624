package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes the entities of one table. Subclasses map rows: k gives an entity's key, v
 * reads an entity and w its key from a cursor at an offset, x writes a new row id back, o tells
 * whether entities may be updated, d binds an entity's values in column order.
 */
public abstract class AbstractDao<T, K> {
    public final DaoConfig config;
    public final SQLiteDatabase db;
    public final AbstractDaoSession session;

    public AbstractDao(DaoConfig config, AbstractDaoSession session) {
        this.config = config;
        this.db = config.db;
        this.session = session;
    }

    public abstract K k(T entity);

    public abstract T v(Cursor cursor, int offset);

    public abstract K w(Cursor cursor, int offset);

    public abstract K x(T entity, long rowId);

    public abstract boolean o();

    public abstract void d(SQLiteStatement stmt, T entity);

    /** Every row of the table, in the database's order. */
    public List<T> loadAll() {
        Cursor cursor = db.rawQuery(selectAll(), null);
        try {
            List<T> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /** Deletes the entity's row by its key; an entity without a key is an error. */
    public void delete(T entity) {
        K key = k(entity);
        if (key == null) {
            throw new IllegalArgumentException("Entity has no key");
        }
        db.delete('"' + config.tablename + '"', '"' + config.pkColumn + "\"=?",
                new String[]{String.valueOf(key)});
        if (config.identityScope != null) {
            config.identityScope.remove(key);
        }
    }

    /** Writes the entity's row, replacing the row that has its key, and hands the row id back. */
    public void insertOrReplace(T entity) {
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO \"").append(config.tablename).append("\" (\"")
                .append(String.join("\",\"", config.allColumns)).append("\") VALUES (");
        for (int i = 0; i < config.allColumns.length; i++) {
            sql.append(i > 0 ? ",?" : "?");
        }
        SQLiteStatement stmt = db.compileStatement(sql.append(')').toString());
        try {
            d(stmt, entity);
            x(entity, stmt.executeInsert());
        } finally {
            stmt.close();
        }
    }

    @SuppressWarnings("unchecked")
    public T loadCurrent(Cursor cursor) {
        if (config.identityScope == null) {
            return v(cursor, 0);
        }
        K key = w(cursor, 0);
        T cached = (T) config.identityScope.get(key);
        if (cached != null) {
            return cached;
        }
        T entity = v(cursor, 0);
        if (key != null) {
            config.identityScope.put(key, entity);
        }
        return entity;
    }

    public String selectAll() {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < config.allColumns.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            sql.append('"').append(config.allColumns[i]).append('"');
        }
        return sql.append(" FROM \"").append(config.tablename).append('"').toString();
    }
}
