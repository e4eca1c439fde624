/*
 * Maps MusicAlbumItemDb objects to rows of the MUSIC_ALBUM_ITEM_DB SQLite table on top of
 * AbstractDao. createTable and dropTable run the table's DDL, v turns one cursor row into an
 * entity, w reads only its key, d binds an entity into a prepared statement, and x copies a row id
 * into the entity. Cursor indexes in v and Properties follow the column order of createTable, and
 * statement parameters in d are numbered one higher, so adding or moving a column means editing
 * all of them together.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

public class MusicAlbumItemDbDao extends AbstractDao<MusicAlbumItemDb, Long> {

    public static final String TABLENAME = "MUSIC_ALBUM_ITEM_DB";

    public MusicAlbumItemDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }



    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table already exists; with
        // false, SQLite rejects it and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is quoted because it is an SQL keyword; declaring _id as INTEGER PRIMARY KEY means
        // SQLite assigns a row id when NULL is inserted there.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ALBUM_ITEM_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER\" INTEGER NOT NULL ," + // 1: order
                "\"ARTIST_ID\" TEXT," + // 2: artistId
                "\"ALBUM_ID\" TEXT," + // 3: albumId
                "\"TRACK_ID\" INTEGER NOT NULL );"); // 4: trackId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ALBUM_ITEM_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long k(MusicAlbumItemDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public MusicAlbumItemDb v(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+4, so with offset 2 it uses cursor columns 2 to 6;
        // the text columns are checked with isNull, while ORDER and TRACK_ID are declared NOT NULL
        // and read directly.
        MusicAlbumItemDb entity = new MusicAlbumItemDb(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // order
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artistId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumId
                cursor.getLong(offset + 4) // trackId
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
    public Long x(MusicAlbumItemDb entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean o() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public void d(SQLiteStatement stmt, MusicAlbumItemDb entity) {
        // Clearing first leaves every parameter skipped below, such as a null id or albumId, as
        // NULL instead of a value from an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());

        String artistId = entity.getTrackId();
        if (artistId != null) {
            stmt.bindString(3, artistId);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(4, albumId);
        }
        stmt.bindLong(5, entity.getAddedTime());
    }


    /** Properties of entity MusicAlbumItemDb.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Order = new Property(1, int.class, "order", false, "ORDER");
        public final static Property ArtistId = new Property(2, String.class, "artistId", false, "ARTIST_ID");
        public final static Property AlbumId = new Property(3, String.class, "albumId", false, "ALBUM_ID");
        public final static Property TrackId = new Property(4, long.class, "trackId", false, "TRACK_ID");
    }

}
