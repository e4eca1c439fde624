/*
 * Schema upgrade that adds a PENDING_SYNC integer column, default 0, to five merged media and
 * collection tables, then marks existing rows. Every existing row of the media root, collection
 * root and collection item tables gets 1, and every collection row gets 3. Media item rows keep
 * the default 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class PendingSyncMigration implements DatabaseUpgrade {
    @Override
    public void upgrade(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'MERGED_MEDIA_ROOT_DB' ADD COLUMN 'PENDING_SYNC' INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE 'MERGED_MEDIA_ITEM_DB' ADD COLUMN 'PENDING_SYNC' INTEGER NOT NULL DEFAULT 0;");

        db.execSQL("ALTER TABLE 'MERGED_COLLECTION_ROOT_DB' ADD COLUMN 'PENDING_SYNC' INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE 'MERGED_COLLECTION_DB' ADD COLUMN 'PENDING_SYNC' INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE 'MERGED_COLLECTION_ITEM_DB' ADD COLUMN 'PENDING_SYNC' INTEGER NOT NULL DEFAULT 0;");

        ContentValues rootValues = new ContentValues();
        rootValues.put("PENDING_SYNC", 1);
        // The null where clause updates every row in the table; rows inserted later get the column
        // default.
        db.update("MERGED_MEDIA_ROOT_DB", rootValues, null, null);

        ContentValues rootCollectionValues = new ContentValues();
        rootCollectionValues.put("PENDING_SYNC", 1);
        db.update("MERGED_COLLECTION_ROOT_DB", rootCollectionValues, null, null);

        ContentValues collectionValues = new ContentValues();
        collectionValues.put("PENDING_SYNC", 3);
        db.update("MERGED_COLLECTION_DB", collectionValues, null, null);

        ContentValues collectionItemValues = new ContentValues();
        collectionItemValues.put("PENDING_SYNC", 1);
        db.update("MERGED_COLLECTION_ITEM_DB", collectionItemValues, null, null);
    }
}
