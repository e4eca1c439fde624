/*
 * Maps MusicAlbumDb objects to and from the MUSIC_ALBUM_DB table in the same shape as
 * ExternalImportDbDao. Static DDL methods serve DaoMaster, and instance methods bind an entity
 * into a statement, rebuild one from a cursor row, read or set its key and take the row id after
 * an insert. Columns follow one fixed order, so Properties index n is cursor offset + n and
 * statement parameter n + 1 in every method.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

/** 
 * DAO for table "MUSIC_ALBUM_DB".
*/
public class MusicAlbumDbDao extends AbstractDao<MusicAlbumDb, Long> {

    public static final String TABLENAME = "MUSIC_ALBUM_DB";

    /**
     * Properties of entity MusicAlbumDb, mapping fields to column names.
    */
    public static class Properties {
        /**
         * Indexes must stay aligned with createTable. For example, Year, index 9, is bound as
         * parameter 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Order = new Property(1, int.class, "order", false, "ORDER");
        public final static Property Loaded = new Property(2, boolean.class, "loaded", false, "LOADED");
        public final static Property ArtistId = new Property(3, String.class, "artistId", false, "ARTIST_ID");
        public final static Property AlbumId = new Property(4, String.class, "albumId", false, "ALBUM_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property MediumCoverUrl = new Property(6, String.class, "mediumCoverUrl", false, "MEDIUM_COVER_URL");
        public final static Property LargeCoverUrl = new Property(7, String.class, "largeCoverUrl", false, "LARGE_COVER_URL");
        public final static Property ThumbnailKey = new Property(8, String.class, "thumbnailKey", false, "THUMBNAIL_KEY");
        public final static Property Year = new Property(9, String.class, "year", false, "YEAR");
    };

    public MusicAlbumDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may hand out an id again
        // after the row holding the highest id is deleted. Names are quoted because ORDER is an
        // SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ALBUM_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER\" INTEGER NOT NULL ," + // 1: order
                "\"LOADED\" INTEGER NOT NULL ," + // 2: loaded
                "\"ARTIST_ID\" TEXT," + // 3: artistId
                "\"ALBUM_ID\" TEXT," + // 4: albumId
                "\"NAME\" TEXT," + // 5: name
                "\"MEDIUM_COVER_URL\" TEXT," + // 6: mediumCoverUrl
                "\"LARGE_COVER_URL\" TEXT," + // 7: largeCoverUrl
                "\"THUMBNAIL_KEY\" TEXT," + // 8: thumbnailKey
                "\"YEAR\" TEXT);"); // 9: year
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ALBUM_DB\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement's parameters. */
    @Override
    public void d(SQLiteStatement stmt, MusicAlbumDb entity) {
        // Cleared first because each String is bound only when non-null. An unbound parameter is
        // NULL, so a null name clears the column instead of keeping a value left on a reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then chooses the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
        // Stored as 1 or 0 and restored in v by getShort(...) != 0.
        stmt.bindLong(3, entity.isLoaded() ? 1L: 0L);
 
        String artistId = entity.getArtistId();
        if (artistId != null) {
            stmt.bindString(4, artistId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(5, albumId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String mediumCoverUrl = entity.getMediumCoverUrl();
        if (mediumCoverUrl != null) {
            stmt.bindString(7, mediumCoverUrl);
        }
 
        String largeCoverUrl = entity.getLargeCoverUrl();
        if (largeCoverUrl != null) {
            stmt.bindString(8, largeCoverUrl);
        }
 
        String thumbnailKey = entity.getThumbnailKey();
        if (thumbnailKey != null) {
            stmt.bindString(9, thumbnailKey);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(10, year);
        }
    }

    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long k(MusicAlbumDb entity) {
        // An entity that was never inserted also yields null here, because its id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Reads an entity from the cursor, starting at the given column offset. */
    @Override
    public MusicAlbumDb v(Cursor cursor, int offset) {
        // Reads ten columns from offset onward; with offset 0, _id is column 0 and year is column
        // 9. Only order and loaded skip the isNull check, matching their NOT NULL columns.
        MusicAlbumDb entity = new MusicAlbumDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // order
            cursor.getShort(offset + 2) != 0, // loaded
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mediumCoverUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // largeCoverUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnailKey
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // year
        );
        return entity;
    }
    
    /** Stores the inserted row id as the entity's key. */
    @Override
    public Long x(MusicAlbumDb entity, long rowId) {
        // Keeps the object's id in step with the inserted row, so later binds reuse it as
        // parameter 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Reads the key from the cursor at the given column offset. */
    @Override
    public Long w(Cursor cursor, int offset) {
        // Checks isNull first so a NULL key comes back as null, not as a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }
    
    @Override
    public boolean o() {
        return true;
    }
    
}
