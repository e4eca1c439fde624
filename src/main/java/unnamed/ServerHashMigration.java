/*
 * Adds a nullable TEXT column SERVER_HASH to MERGED_MEDIA_ITEM_DB; a second run fails because
 * SQLite rejects duplicate columns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class ServerHashMigration implements DatabaseMigration2
{
    @Override
    public void upgrade(SQLiteDatabase database)
    {
        database.execSQL("ALTER TABLE 'MERGED_MEDIA_ITEM_DB' ADD COLUMN 'SERVER_HASH' TEXT;");
    }
}
