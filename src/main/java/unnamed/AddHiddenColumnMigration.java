/*
 * Schema migration that adds a non-null HIDDEN integer column, defaulting to 0, to both merged
 * collection tables.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class AddHiddenColumnMigration implements DatabaseMigration2 {

    @Override
    public void upgrade(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE 'MERGED_COLLECTION_DB' ADD COLUMN 'HIDDEN' INTEGER NOT NULL DEFAULT 0;");
        database.execSQL("ALTER TABLE 'MERGED_COLLECTION_ITEM_DB' ADD COLUMN 'HIDDEN' INTEGER NOT NULL DEFAULT 0;");
    }
}
