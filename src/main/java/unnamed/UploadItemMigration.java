/*
 * Rebuilds the UPLOAD_ITEM table inside one transaction. The old table is renamed and its indexes
 * dropped. A new table with the current column set is then created and indexed, and rows are
 * copied across with three columns converted. Finally the old table is dropped. A failing
 * statement throws before setTransactionSuccessful, so endTransaction rolls back every step.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class UploadItemMigration implements DatabaseMigration2 {

	@Override
	public void upgrade(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE 'UPLOAD_ITEM' RENAME TO 'UPLOAD_ITEM_OLD'");
			// The indexes keep their names after the rename, so they must be dropped before the
			// same names can be created on the new table.
			db.execSQL("DROP INDEX IDX_UPLOAD_ITEM_TOKEN");
			db.execSQL("DROP INDEX IDX_UPLOAD_ITEM_IS_FIRST");
			db.execSQL("DROP INDEX IDX_UPLOAD_ITEM_CATEGORY");
			db.execSQL("CREATE" +
			           " TABLE 'UPLOAD_ITEM' " +
			           "('_id' INTEGER PRIMARY KEY ," +
			           "'TOKEN' TEXT NOT NULL ," +
			           "'GALLERY_ID' INTEGER NOT NULL ," +
			           "'MEDIA_TYPE' TEXT NOT NULL ," +
			           "'NAME' TEXT NOT NULL ," +
			           "'URI' TEXT NOT NULL ," +
			           "'CONTENT_LENGTH' INTEGER NOT NULL ," +
			           "'CONTENT_HASH' TEXT," +
			           "'CREATED_ON' INTEGER NOT NULL ," +
			           "'MODIFIED_ON' INTEGER NOT NULL ," +
			           "'ADDED_ON' INTEGER NOT NULL ," +
			           "'FINISHED_ON' INTEGER NOT NULL ," +
			           "'ALBUM_NAME' TEXT," +
			           "'ALBUM_ID' TEXT," +
			           "'PRIORITY' INTEGER NOT NULL ," +
			           "'SUCCESSFUL' INTEGER NOT NULL ," +
			           "'AUTOMATIC' INTEGER NOT NULL ," +
			           "'THUMBNAIL_KEY' TEXT NOT NULL ," +
			           "'IS_FIRST' INTEGER NOT NULL ," +
			           "'CATEGORY' INTEGER NOT NULL ," +
			           "'NEXT_ITEM_ID' INTEGER" +
			           ");");
			// Indexes are built before the copy, so the insert fills them as rows arrive.
			db.execSQL("CREATE INDEX IDX_UPLOAD_ITEM_TOKEN ON UPLOAD_ITEM (TOKEN);");
			db.execSQL("CREATE INDEX IDX_UPLOAD_ITEM_IS_FIRST ON UPLOAD_ITEM (IS_FIRST);");
			db.execSQL("CREATE INDEX IDX_UPLOAD_ITEM_CATEGORY ON UPLOAD_ITEM (CATEGORY);");
			db.execSQL("INSERT INTO 'UPLOAD_ITEM' SELECT " +
			           "_id, " +
			           "TOKEN, " +
			           "GALLERY_ID, " +
			           "MEDIA_TYPE, " +
			           "NAME, " +
			           "'file://' || LOCAL_PATH AS URI, " +
			           "SIZE AS CONTENT_LENGTH, " +
			           "MD5 AS CONTENT_HASH, " +
			           "CREATED_ON, " +
			           "MODIFIED_ON, " +
			           "ADDED_ON, " +
			           "FINISHED_ON, " +
			           "ALBUM_NAME, " +
			           "ALBUM_ID, " +
			           "PRIORITY, " +
			           "SUCCESSFUL, " +
			           "AUTOMATIC, " +
			           "THUMBNAIL_KEY, " +
			           "IS_FIRST, " +
			           "CATEGORY, " +
			           "NEXT_ITEM_ID" +
			           " FROM 'UPLOAD_ITEM_OLD'");
			// Runs only after every row has been copied.
			db.execSQL("DROP TABLE 'UPLOAD_ITEM_OLD'");
			db.setTransactionSuccessful();
		} finally {
			// Commits if the transaction was marked successful; otherwise everything above is
			// rolled back.
			db.endTransaction();
		}
	}
}
