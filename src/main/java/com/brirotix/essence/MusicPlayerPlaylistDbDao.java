/*
 * Stores MusicPlayerPlaylistDb objects in the MUSIC_PLAYER_PLAYLIST_DB table through AbstractDao.
 * The two boolean fields are kept as NOT NULL INTEGER columns: d writes them as 1 or 0 to
 * parameters 2 and 3, and v reads columns offset+1 and offset+2 back as true when non-zero. w
 * reads only the key and x copies a row id into the entity.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

public class MusicPlayerPlaylistDbDao extends AbstractDao<MusicPlayerPlaylistDb, Long> {

    public static final String TABLENAME = "MUSIC_PLAYER_PLAYLIST_DB";

    public MusicPlayerPlaylistDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is; with false, execSQL throws if it
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_PLAYER_PLAYLIST_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHUFFLED\" INTEGER NOT NULL ," + // 1: shuffled
                "\"SINGLE_ARTIST\" INTEGER NOT NULL );"); // 2: singleArtist
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_PLAYER_PLAYLIST_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long k(MusicPlayerPlaylistDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public MusicPlayerPlaylistDb v(Cursor cursor, int offset) {
        // With offset 4 this reads columns 4, 5 and 6 as id, shuffled and singleArtist; id alone
        // may be NULL.
        MusicPlayerPlaylistDb entity = new MusicPlayerPlaylistDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // shuffled
                cursor.getShort(offset + 2) != 0 // singleArtist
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
    public Long x(MusicPlayerPlaylistDb entity, long rowId) {
        // Replaces the entity's id with rowId and returns rowId unchanged.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean o() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public void d(SQLiteStatement stmt, MusicPlayerPlaylistDb entity) {
        // Clearing first keeps an earlier binding from surviving when id is null and parameter 1
        // is skipped.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isShuffled() ? 1L: 0L);
        stmt.bindLong(3, entity.isSingleArtist() ? 1L: 0L);
    }

    /** Properties of entity MusicPlayerPlaylistDb.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each first argument is the column index v reads; only Id is flagged true, matching the
         * _id primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Shuffled = new Property(1, boolean.class, "shuffled", false, "SHUFFLED");
        public final static Property SingleArtist = new Property(2, boolean.class, "singleArtist", false, "SINGLE_ARTIST");
    }

}
