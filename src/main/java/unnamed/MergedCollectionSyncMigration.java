/*
 * Schema upgrade step that adds an integer USER_ENABLED_SYNC_ONCE column to
 * MERGED_COLLECTION_ROOT_DB; the default of 0 lets existing rows meet NOT NULL.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class MergedCollectionSyncMigration implements DatabaseMigration2 {

    @Override
    public void upgrade(SQLiteDatabase db) {
        String sql = "ALTER TABLE 'MERGED_COLLECTION_ROOT_DB' ADD COLUMN 'USER_ENABLED_SYNC_ONCE' INTEGER NOT NULL DEFAULT 0;";

        db.execSQL(sql);
    }
}
