/*
 * Maps MusicPlaylistItemDb objects to rows of the MUSIC_PLAYLIST_ITEM_DB table through EntityDao,
 * keyed by the Long row id in _id. The Properties ordinals give each column's cursor position, so
 * three things must stay aligned: the column order in createTable, the offsets in readEntity, and
 * the 1-based bind indexes (ordinal + 1) in bindValues. On insert, bindValues fills the statement,
 * and updateKeyAfterInsert then copies the row id SQLite assigned back into the entity.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoTableConfig;
import unnamed.EntityDao;
import unnamed.EntityProperty;

public class MusicPlaylistItemDbDao extends EntityDao<MusicPlaylistItemDb, Long> {
    public static final String TABLENAME = "MUSIC_PLAYLIST_ITEM_DB";

    /* Column metadata of the MUSIC_PLAYLIST_ITEM_DB table. */
    public static class Properties {

        public static final EntityProperty Id = new EntityProperty(0, Long.class, "id", true, "_id");

        /**
         * ORDER is an SQL keyword, which is why createTable quotes every column name.
         */
        public static final EntityProperty Order = new EntityProperty(1, Integer.TYPE, "order", false, "ORDER");

        public static final EntityProperty PlaylistId;

        public static final EntityProperty TrackId = new EntityProperty(3, Long.TYPE, "trackId", false, "TRACK_ID");

        static {
            // Long.TYPE is the primitive long class, matching the NOT NULL PLAYLIST_ID column.
            // Assigning the field here rather than inline leaves its ordinal at 2.
            Class<Long> cls = Long.TYPE;
            PlaylistId = new EntityProperty(2, cls, "playlistId", false, "PLAYLIST_ID");
        }
    }

    public MusicPlaylistItemDbDao(DaoTableConfig dbConfig, DaoSession daoSession) {
        super(dbConfig, daoSession);
    }

    /**
     * With ifNotExists true, the statement does nothing when the table already exists. With false,
     * execSQL throws if the table is present.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"MUSIC_PLAYLIST_ITEM_DB\" (");
        sb.append("\"_id\" INTEGER PRIMARY KEY ,");
        sb.append("\"ORDER\" INTEGER NOT NULL ,");
        sb.append("\"PLAYLIST_ID\" INTEGER NOT NULL ,");
        sb.append("\"TRACK_ID\" INTEGER NOT NULL );");
        db.execSQL(sb.toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"MUSIC_PLAYLIST_ITEM_DB\"");
        db.execSQL(sb.toString());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /* A null id is left unbound so SQLite assigns the row id. */
    @Override
    public void bindValues(SQLiteStatement stmt, MusicPlaylistItemDb entity) {
        // The statement may be reused, so bindings are reset first. Otherwise a null id skipped
        // below would keep the previous entity's bound id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, (long) entity.getOrder());
        stmt.bindLong(3, entity.getPlaylistId());
        stmt.bindLong(4, entity.getTrackId());
    }

    @Override
    public Long getKey(MusicPlaylistItemDb entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public MusicPlaylistItemDb readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal. TRACK_ID (offset + 3) is passed before
        // PLAYLIST_ID (offset + 2), and this argument order has to agree with the
        // MusicPlaylistItemDb constructor's parameters.
        MusicPlaylistItemDb entity = new MusicPlaylistItemDb(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)), cursor.getInt(offset + 1), cursor.getLong(offset + 3), cursor.getLong(offset + 2));
        return entity;
    }

    @Override
    public Long updateKeyAfterInsert(MusicPlaylistItemDb entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
