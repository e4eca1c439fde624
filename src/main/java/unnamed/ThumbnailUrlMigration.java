/*
 * Database upgrade step adding a nullable text column X_LARGE_THUMBNAIL_URL to the
 * MERGED_MEDIA_ITEM_DB table.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ThumbnailUrlMigration implements DatabaseMigration2 {
    @Override
    public void upgrade(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'MERGED_MEDIA_ITEM_DB' ADD COLUMN 'X_LARGE_THUMBNAIL_URL' TEXT;");

    }
}
