/*
 * Adds a non-null IN_PROGRESS integer column to UPLOAD_ITEM, filling existing rows with 0.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class UploadItemInProgressMigration implements DatabaseUpgrade {

    @Override
    public void upgrade(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'UPLOAD_ITEM' ADD COLUMN 'IN_PROGRESS' INTEGER NOT NULL DEFAULT 0;");
    }
}
