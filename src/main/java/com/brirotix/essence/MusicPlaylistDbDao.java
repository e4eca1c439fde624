/*
 * Stores MusicPlaylistDb objects in the MUSIC_PLAYLIST_DB table through AbstractDao. createTable
 * defines six columns, v rebuilds an entity from a cursor starting at an offset, d binds the
 * fields to parameters 1 to 6, w reads only _id, and x copies a row id into the entity. NAME is
 * the only nullable column besides _id, so name and id are the only values that v checks with
 * isNull and that d may leave unbound.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

public class MusicPlaylistDbDao extends AbstractDao<MusicPlaylistDb, Long> {

    public static final String TABLENAME = "MUSIC_PLAYLIST_DB";

    public MusicPlaylistDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PLAYLIST_ID and TOTAL_COUNT are NOT NULL, matching the primitive long and int fields
        // that hold them; ORDER is quoted as an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_PLAYLIST_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER\" INTEGER NOT NULL ," + // 1: order
                "\"LOADED\" INTEGER NOT NULL ," + // 2: loaded
                "\"PLAYLIST_ID\" INTEGER NOT NULL ," + // 3: playlistId
                "\"NAME\" TEXT," + // 4: name
                "\"TOTAL_COUNT\" INTEGER NOT NULL );"); // 5: totalCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_PLAYLIST_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long k(MusicPlaylistDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public MusicPlaylistDb v(Cursor cursor, int offset) {
        // With offset 1 this reads columns 1 to 6; loaded at offset+2 is true for any non-zero
        // value, and name at offset+4 is null when NULL.
        MusicPlaylistDb entity = new MusicPlaylistDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // order
                cursor.getShort(offset + 2) != 0, // loaded
                cursor.getLong(offset + 3), // playlistId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.getInt(offset + 5) // totalCount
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
    public Long x(MusicPlaylistDb entity, long rowId) {
        // Overwrites the entity's id with rowId and returns rowId.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean o() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public void d(SQLiteStatement stmt, MusicPlaylistDb entity) {
        // Clearing first makes a skipped id or name bind as NULL rather than a value from an
        // earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
        // loaded is written as 1L or 0L, the values v turns back into true and false.
        stmt.bindLong(3, entity.isLoaded() ? 1L: 0L);
        stmt.bindLong(4, entity.getPlaylistId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getTotalCount());
    }

    /** Properties of entity MusicPlaylistDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Order = new Property(1, int.class, "order", false, "ORDER");
        public final static Property Loaded = new Property(2, boolean.class, "loaded", false, "LOADED");
        public final static Property PlaylistId = new Property(3, long.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property TotalCount = new Property(5, int.class, "totalCount", false, "TOTAL_COUNT");
    }

}
