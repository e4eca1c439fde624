/*
 * Adds a nullable TEXT column URI to UPLOAD_ITEM, so existing rows hold NULL there.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class UploadItemUriMigration implements DatabaseMigration2
{
    @Override
    public void upgrade(SQLiteDatabase database)
    {
        database.execSQL("ALTER TABLE UPLOAD_ITEM ADD URI TEXT");
    }
}
