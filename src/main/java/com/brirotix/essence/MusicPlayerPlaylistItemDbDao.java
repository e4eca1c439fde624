/*
 * Stores MusicPlayerPlaylistItemDb objects in the MUSIC_PLAYER_PLAYLIST_ITEM_DB table through
 * AbstractDao. createTable declares six columns, all NOT NULL except the _id primary key; v
 * rebuilds an entity from them starting at a cursor offset, d binds the same six values to
 * parameters 1 to 6, w reads only the key, and x copies a row id into the entity. A new or moved
 * column has to be changed in createTable, v, d and Properties together.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

public class MusicPlayerPlaylistItemDbDao extends AbstractDao<MusicPlayerPlaylistItemDb, Long> {

    public static final String TABLENAME = "MUSIC_PLAYER_PLAYLIST_ITEM_DB";

    public MusicPlayerPlaylistItemDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is quoted since it is an SQL keyword; leaving _id NULL on insert lets SQLite
        // assign the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_PLAYER_PLAYLIST_ITEM_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER\" INTEGER NOT NULL ," + // 1: order
                "\"TRACK_ID\" INTEGER NOT NULL ," + // 2: trackId
                "\"ORIGINAL_POSITION\" INTEGER NOT NULL ," + // 3: originalPosition
                "\"POSITION\" INTEGER NOT NULL ," + // 4: position
                "\"SELECTED\" INTEGER NOT NULL );"); // 5: selected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_PLAYER_PLAYLIST_ITEM_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long k(MusicPlayerPlaylistItemDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public MusicPlayerPlaylistItemDb v(Cursor cursor, int offset) {
        // Reads offset+0 to offset+5: id (null if NULL), then order, trackId, originalPosition,
        // position, and selected, which is true for any non-zero value.
        MusicPlayerPlaylistItemDb entity = new MusicPlayerPlaylistItemDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // order
                cursor.getLong(offset + 2), // trackId
                cursor.getInt(offset + 3), // originalPosition
                cursor.getInt(offset + 4), // position
                cursor.getShort(offset + 5) != 0 // selected
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Long w(Cursor cursor, int offset) {
        // Yields null, not 0, when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long x(MusicPlayerPlaylistItemDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean o() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public void d(SQLiteStatement stmt, MusicPlayerPlaylistItemDb entity) {
        // Only id can be skipped below; clearing first makes a skipped id bind as NULL instead of
        // an earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // trackId goes in as a full long, while the int fields are widened to long by bindLong.
        stmt.bindLong(2, entity.getOrder());
        stmt.bindLong(3, entity.getTrackId());
        stmt.bindLong(4, entity.getOriginalPosition());
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.isSelected() ? 1L: 0L);
    }

    /** Properties of entity MusicPlayerPlaylistItemDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Indexes 0 to 5 match the cursor columns read by v; only Id carries the true flag,
         * matching the _id primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Order = new Property(1, int.class, "order", false, "ORDER");
        public final static Property TrackId = new Property(2, long.class, "trackId", false, "TRACK_ID");
        public final static Property OriginalPosition = new Property(3, int.class, "originalPosition", false, "ORIGINAL_POSITION");
        public final static Property Position = new Property(4, int.class, "position", false, "POSITION");
        public final static Property Selected = new Property(5, boolean.class, "selected", false, "SELECTED");
    }

}
