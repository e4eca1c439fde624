/*
 * Adds ADDED_ON to MERGED_COLLECTION_ITEM_DB as a NOT NULL integer column; existing rows get the
 * default 0.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class AddAddedOnMigration implements DatabaseMigration2 {
    @Override
    public void upgrade(SQLiteDatabase db) {
       db.execSQL("ALTER TABLE 'MERGED_COLLECTION_ITEM_DB' " +
               "ADD COLUMN 'ADDED_ON' INTEGER NOT NULL DEFAULT 0;");
    }
}
