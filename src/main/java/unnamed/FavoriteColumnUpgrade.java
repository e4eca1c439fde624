/*
 * Adds a non-null integer column, FAVORITE, to MERGED_MEDIA_ITEM_DB; existing rows get 0.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class FavoriteColumnUpgrade implements DatabaseMigration2 {

    @Override
    public void upgrade(SQLiteDatabase database) {
        final String ADD_COLUMN_STATEMENT =
                "ALTER TABLE 'MERGED_MEDIA_ITEM_DB' ADD COLUMN 'FAVORITE' INTEGER NOT NULL DEFAULT 0;";
        database.execSQL(ADD_COLUMN_STATEMENT);
    }
}
