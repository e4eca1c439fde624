/*
 * Stores MusicArtistDb objects in the MUSIC_ARTIST_DB SQLite table through AbstractDao.
 * createTable defines five columns; v rebuilds an entity from them, w reads just the _id key, d
 * binds an entity's fields to statement parameters 1 to 5, and x writes a row id back into the
 * entity. The boolean loaded field is kept as an INTEGER, written as 1 or 0 by d and read back by
 * v with any non-zero value meaning true.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

public class MusicArtistDbDao extends AbstractDao<MusicArtistDb, Long> {

    public static final String TABLENAME = "MUSIC_ARTIST_DB";

    public MusicArtistDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ARTIST_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER\" INTEGER NOT NULL ," + // 1: order
                "\"LOADED\" INTEGER NOT NULL ," + // 2: loaded
                "\"ARTIST_ID\" TEXT," + // 3: artistId
                "\"NAME\" TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ARTIST_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long k(MusicArtistDb entity) {
        // A null entity gives a null key instead of a NullPointerException; otherwise the result
        // is the entity's id, which may itself be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public MusicArtistDb v(Cursor cursor, int offset) {
        // Column offset+2 holds loaded, so a stored 1 (or any non-zero value) becomes true and 0
        // becomes false; artistId and name are TEXT without NOT NULL and fall back to null.
        MusicArtistDb entity = new MusicArtistDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // order
                cursor.getShort(offset + 2) != 0, // loaded
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Long w(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long x(MusicArtistDb entity, long rowId) {
        // Overwrites whatever id the entity held with rowId and returns rowId unchanged.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean o() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public void d(SQLiteStatement stmt, MusicArtistDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
        // Booleans go in as 1L or 0L, the form v expects when it tests for non-zero.
        stmt.bindLong(3, entity.isLoaded() ? 1L: 0L);

        String artistId = entity.getArtistId();
        // Skipping the bind for a null artistId or name leaves that parameter NULL, because
        // clearBindings ran first.
        if (artistId != null) {
            stmt.bindString(4, artistId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    /** Properties of entity MusicArtistDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Order = new Property(1, int.class, "order", false, "ORDER");
        public final static Property Loaded = new Property(2, boolean.class, "loaded", false, "LOADED");
        public final static Property ArtistId = new Property(3, String.class, "artistId", false, "ARTIST_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    }

}
