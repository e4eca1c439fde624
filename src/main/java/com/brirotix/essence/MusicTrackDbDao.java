/*
 * Persists MusicTrackDb objects in the MUSIC_TRACK_DB table through EntityDao, using the entity's
 * trackUid as the Long key stored in the _id column. The Properties ordinals fix each column's
 * position: readEntity reads cursor index offset + ordinal, and bindValues binds at ordinal + 1
 * because SQLite bind indexes start at 1. createTable declares the columns in the same order.
 * After an insert, updateKeyAfterInsert writes the assigned row id into trackUid, which getKey
 * then returns.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoTableConfig;
import unnamed.EntityDao;
import unnamed.EntityProperty;

public class MusicTrackDbDao extends EntityDao<MusicTrackDb, Long> {
    public static final String TABLENAME = "MUSIC_TRACK_DB";

    /* Column metadata of the MUSIC_TRACK_DB table. */
    public static class Properties {

        /**
         * The property is named id, but the entity field it corresponds to is trackUid, reached
         * through getKey and updateKeyAfterInsert.
         */
        public static final EntityProperty Id = new EntityProperty(0, Long.class, "id", true, "_id");

        public static final EntityProperty FileId;

        public static final EntityProperty FileName = new EntityProperty(2, String.class, "fileName", false, "FILE_NAME");

        public static final EntityProperty Title = new EntityProperty(3, String.class, "title", false, "TITLE");

        public static final EntityProperty AlbumName = new EntityProperty(4, String.class, "albumName", false, "ALBUM_NAME");

        public static final EntityProperty ArtistName = new EntityProperty(5, String.class, "artistName", false, "ARTIST_NAME");

        public static final EntityProperty TrackNumber = new EntityProperty(6, String.class, "trackNumber", false, "TRACK_NUMBER");

        public static final EntityProperty Year = new EntityProperty(7, String.class, "year", false, "YEAR");

        public static final EntityProperty Duration = new EntityProperty(8, Integer.TYPE, "duration", false, "DURATION");

        public static final EntityProperty MediumCoverUrl = new EntityProperty(9, String.class, "mediumCoverUrl", false, "MEDIUM_COVER_URL");

        public static final EntityProperty LargeCoverUrl = new EntityProperty(10, String.class, "largeCoverUrl", false, "LARGE_COVER_URL");

        public static final EntityProperty ThumbnailKey = new EntityProperty(11, String.class, "thumbnailKey", false, "THUMBNAIL_KEY");

        public static final EntityProperty HlsStreamUrl = new EntityProperty(12, String.class, "hlsStreamUrl", false, "HLS_STREAM_URL");

        static {
            Class<Long> cls = Long.TYPE;
            // Long.TYPE, the primitive long class, matches the NOT NULL FILE_ID column at ordinal
            // 1.
            FileId = new EntityProperty(1, cls, "fileId", false, "FILE_ID");
        }
    }

    public MusicTrackDbDao(DaoTableConfig dbConfig, DaoSession daoSession) {
        super(dbConfig, daoSession);
    }

    /**
     * With isNotExists true, an existing table is left as it is. Without it, execSQL throws when
     * the table is already present.
     */
    public static void createTable(SQLiteDatabase db, boolean isNotExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(isNotExists ? "IF NOT EXISTS " : "");
        sb.append("\"MUSIC_TRACK_DB\" (");
        sb.append("\"_id\" INTEGER PRIMARY KEY ,");
        // Only FILE_ID and DURATION, the primitive fields, are NOT NULL. Every TEXT column accepts
        // NULL for an unset String.
        sb.append("\"FILE_ID\" INTEGER NOT NULL ,");
        sb.append("\"FILE_NAME\" TEXT,");
        sb.append("\"TITLE\" TEXT,");
        sb.append("\"ALBUM_NAME\" TEXT,");
        sb.append("\"ARTIST_NAME\" TEXT,");
        sb.append("\"TRACK_NUMBER\" TEXT,");
        sb.append("\"YEAR\" TEXT,");
        sb.append("\"DURATION\" INTEGER NOT NULL ,");
        sb.append("\"MEDIUM_COVER_URL\" TEXT,");
        sb.append("\"LARGE_COVER_URL\" TEXT,");
        sb.append("\"THUMBNAIL_KEY\" TEXT,");
        sb.append("\"HLS_STREAM_URL\" TEXT);");
        db.execSQL(sb.toString());
    }

    /**
     * ifExists avoids the error DROP TABLE raises when the table is absent.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"MUSIC_TRACK_DB\"");
        db.execSQL(sb.toString());
    }

    @Override
    public Long getKey(MusicTrackDb entity) {
        if (entity != null) {
            return entity.getTrackUid();
        }
        return null;
    }

    @Override
    public MusicTrackDb readEntity(Cursor cursor, int offset) {
        MusicTrackDb entity;
        // Each TEXT column is checked with isNull so that a NULL comes back as null. FILE_ID and
        // DURATION are NOT NULL and are read directly. With offset 0, DURATION comes from index 8
        // and HLS_STREAM_URL from index 12.
        entity = new MusicTrackDb(cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)), cursor.getLong(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.getInt(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Looks only at the _id column and returns null when it is NULL.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    @Override
    public Long updateKeyAfterInsert(MusicTrackDb entity, long rowId) {
        // The row id returned by the insert becomes trackUid, so getKey returns it from then on.
        entity.setTrackUid(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /* Null columns are left unbound. */
    @Override
    public void bindValues(SQLiteStatement stmt, MusicTrackDb entity) {
        // Bindings persist on a reused statement. Without this reset, a null field skipped below
        // would carry the previous track's value into this row.
        stmt.clearBindings();
        Long trackUid = entity.getTrackUid();
        // A null trackUid binds nothing, so _id gets NULL and SQLite assigns a new row id.
        if (trackUid != null) {
            stmt.bindLong(1, trackUid.longValue());
        }
        // Positions are ordinal + 1: FILE_ID (ordinal 1) binds at 2, DURATION (ordinal 8) at 9,
        // and HLS_STREAM_URL (ordinal 12) at 13.
        stmt.bindLong(2, entity.getFileId());
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(6, artistName);
        }
        String trackNumber = entity.getTrackNumber();
        if (trackNumber != null) {
            stmt.bindString(7, trackNumber);
        }
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(8, year);
        }
        stmt.bindLong(9, (long) entity.getDuration());
        String mediumCoverUrl = entity.getMediumCoverUrl();
        if (mediumCoverUrl != null) {
            stmt.bindString(10, mediumCoverUrl);
        }
        String largeCoverUrl = entity.getLargeCoverUrl();
        if (largeCoverUrl != null) {
            stmt.bindString(11, largeCoverUrl);
        }
        String thumbnailKey = entity.getThumbnailKey();
        if (thumbnailKey != null) {
            stmt.bindString(12, thumbnailKey);
        }
        String hlsStreamUrl = entity.getHlsStreamUrl();
        if (hlsStreamUrl != null) {
            stmt.bindString(13, hlsStreamUrl);
        }
    }
}
