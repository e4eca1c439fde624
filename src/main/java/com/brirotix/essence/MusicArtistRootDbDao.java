/*
 * Stores MusicArtistRootDb objects in the two-column MUSIC_ARTIST_ROOT_DB table through
 * AbstractDao, with the same create, drop, read, bind and key handling as the other DAOs here. v
 * reads _id and LOADED from the cursor starting at offset, d binds them as parameters 1 and 2, and
 * x puts a row id into the entity.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

public class MusicArtistRootDbDao extends AbstractDao<MusicArtistRootDb, Long> {

    public static final String TABLENAME = "MUSIC_ARTIST_ROOT_DB";

    public MusicArtistRootDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ARTIST_ROOT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOADED\" INTEGER NOT NULL );"); // 1: loaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ARTIST_ROOT_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long k(MusicArtistRootDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public MusicArtistRootDb v(Cursor cursor, int offset) {
        // With offset 0, column 0 gives id or null and column 1 gives loaded, true for any
        // non-zero value.
        MusicArtistRootDb entity = new MusicArtistRootDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0 // loaded
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Long w(Cursor cursor, int offset) {
        // Returns null rather than 0 when _id is NULL, so a missing key stays distinguishable from
        // row id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long x(MusicArtistRootDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean o() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public void d(SQLiteStatement stmt, MusicArtistRootDb entity) {
        // Clearing first means a null id leaves parameter 1 NULL, letting SQLite pick the INTEGER
        // PRIMARY KEY value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isLoaded() ? 1L: 0L);
    }

    /** Properties of entity MusicArtistRootDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * First arguments are the cursor column indexes used by v, and only Id carries the true
         * flag, matching the _id primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Loaded = new Property(1, boolean.class, "loaded", false, "LOADED");
    }

}
