/*
 * Upgrades the schema by adding three upload columns to MERGED_MEDIA_ITEM_DB, then sets
 * PENDING_SYNC on existing rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class AddUploadColumnsMigration implements DatabaseMigration2 {
    @Override
    public void upgrade(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE MERGED_MEDIA_ITEM_DB ADD COLUMN 'UPLOADED_SIZE' INTEGER;");
        db.execSQL("ALTER TABLE MERGED_MEDIA_ITEM_DB ADD COLUMN 'UPLOAD_ID' TEXT;");
        db.execSQL("ALTER TABLE MERGED_MEDIA_ITEM_DB ADD COLUMN 'CONTENT_HASH' TEXT;");

        // The update has no selection, so every row gets PENDING_SYNC = 1, while the new columns
        // stay null.
        ContentValues cv = new ContentValues();
        cv.put("PENDING_SYNC", 1);
        db.update("MERGED_MEDIA_ITEM_DB", cv, null, null);
    }
}
