/*
 * Maps ExternalImportDb objects to and from the EXTERNAL_IMPORT_DB table. Static createTable and
 * dropTable issue the DDL for DaoMaster. The instance methods bind an entity into a prepared
 * statement, rebuild one from a cursor row, read or set its key, and store the row id after an
 * insert. All of them depend on one fixed column order: Properties index n is cursor column offset
 * + n and statement parameter n + 1, so a new column has to be added at the same position in every
 * method.
 */
package com.brirotix.essence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DaoConfig;
import unnamed.AbstractDao;
import unnamed.Property;

/** 
 * DAO for table "EXTERNAL_IMPORT_DB".
*/
public class ExternalImportDbDao extends AbstractDao<ExternalImportDb, Long> {

    public static final String TABLENAME = "EXTERNAL_IMPORT_DB";

    /**
     * Properties of entity ExternalImportDb, mapping fields to column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 11 must equal the column positions in createTable. For example, Comlete has
         * index 4, is read at offset + 4 in v and is bound as parameter 5 in d.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Photos = new Property(1, Integer.class, "photos", false, "PHOTOS");
        public final static Property Videos = new Property(2, Integer.class, "videos", false, "VIDEOS");
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
        public final static Property Comlete = new Property(4, boolean.class, "comlete", false, "COMLETE");
        public final static Property Backoff = new Property(5, int.class, "backoff", false, "BACKOFF");
        public final static Property ToBeProcessed = new Property(6, int.class, "toBeProcessed", false, "TO_BE_PROCESSED");
        public final static Property Processing = new Property(7, int.class, "processing", false, "PROCESSING");
        public final static Property WillNotBeProcessed = new Property(8, int.class, "willNotBeProcessed", false, "WILL_NOT_BE_PROCESSED");
        public final static Property Completed = new Property(9, int.class, "completed", false, "COMPLETED");
        public final static Property TotalFiles = new Property(10, int.class, "totalFiles", false, "TOTAL_FILES");
        public final static Property ExternalService = new Property(11, String.class, "externalService", false, "EXTERNAL_SERVICE");
    };

    public ExternalImportDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // Every name is double-quoted because ORDER is an SQL keyword and would not parse
        // unquoted. AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, which the
        // album table, lacking it, may do.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTERNAL_IMPORT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PHOTOS\" INTEGER," + // 1: photos
                "\"VIDEOS\" INTEGER," + // 2: videos
                "\"ORDER\" INTEGER NOT NULL ," + // 3: order
                "\"COMLETE\" INTEGER NOT NULL ," + // 4: comlete
                "\"BACKOFF\" INTEGER NOT NULL ," + // 5: backoff
                "\"TO_BE_PROCESSED\" INTEGER NOT NULL ," + // 6: toBeProcessed
                "\"PROCESSING\" INTEGER NOT NULL ," + // 7: processing
                "\"WILL_NOT_BE_PROCESSED\" INTEGER NOT NULL ," + // 8: willNotBeProcessed
                "\"COMPLETED\" INTEGER NOT NULL ," + // 9: completed
                "\"TOTAL_FILES\" INTEGER NOT NULL ," + // 10: totalFiles
                "\"EXTERNAL_SERVICE\" TEXT);"); // 11: externalService
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTERNAL_IMPORT_DB\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement's parameters. */
    @Override
    public void d(SQLiteStatement stmt, ExternalImportDb entity) {
        // Clearing first matters because nullable values are bound only when present; without it,
        // a null field would keep the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and on insert SQLite assigns the next row id to an
        // INTEGER PRIMARY KEY given NULL.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer photos = entity.getPhotos();
        if (photos != null) {
            stmt.bindLong(2, photos);
        }
 
        Integer videos = entity.getVideos();
        if (videos != null) {
            stmt.bindLong(3, videos);
        }
        stmt.bindLong(4, entity.getOrder());
        // Booleans are stored as 1 or 0; v turns the column back with getShort(...) != 0, so true
        // round-trips as 1.
        stmt.bindLong(5, entity.isComlete() ? 1L: 0L);
        stmt.bindLong(6, entity.getBackoff());
        stmt.bindLong(7, entity.getToBeProcessed());
        stmt.bindLong(8, entity.getProcessing());
        stmt.bindLong(9, entity.getWillNotBeProcessed());
        stmt.bindLong(10, entity.getCompleted());
        stmt.bindLong(11, entity.getTotalFiles());
 
        String externalService = entity.getExternalService();
        if (externalService != null) {
            stmt.bindString(12, externalService);
        }
    }

    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long k(ExternalImportDb entity) {
        // Also returns null for an entity that was never inserted, since its id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Reads an entity from the cursor, starting at the given column offset. */
    @Override
    public ExternalImportDb v(Cursor cursor, int offset) {
        // The offset lets the row start mid-cursor: with offset 3, id is read from column 3 and
        // externalService from column 14. Only the nullable columns are checked with isNull; the
        // NOT NULL ones are read directly.
        ExternalImportDb entity = new ExternalImportDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // photos
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // videos
            cursor.getInt(offset + 3), // order
            cursor.getShort(offset + 4) != 0, // comlete
            cursor.getInt(offset + 5), // backoff
            cursor.getInt(offset + 6), // toBeProcessed
            cursor.getInt(offset + 7), // processing
            cursor.getInt(offset + 8), // willNotBeProcessed
            cursor.getInt(offset + 9), // completed
            cursor.getInt(offset + 10), // totalFiles
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // externalService
        );
        return entity;
    }
    
    /** Stores the inserted row id as the entity's key. */
    @Override
    public Long x(ExternalImportDb entity, long rowId) {
        // Writes the key back into the caller's object, so later binds in d put the same id in
        // parameter 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Reads the key from the cursor at the given column offset. */
    @Override
    public Long w(Cursor cursor, int offset) {
        // Checks isNull first so a NULL key comes back as null instead of a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }
    
    @Override
    public boolean o() {
        return true;
    }
    
}
