/*
 * Rebuilds UPLOAD_ITEM under a new schema that adds CONTENT_TYPE. It renames the old table,
 * creates the new table and its indexes, copies every row across and drops the old table. All
 * steps run in one transaction, so a failure leaves the old table in place.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class UploadItemMigration2 implements DatabaseMigration2 {

	@Override
	public void upgrade(SQLiteDatabase db)
	{
		db.beginTransaction();
		try
		{
			db.execSQL("ALTER TABLE 'UPLOAD_ITEM' RENAME TO 'UPLOAD_ITEM_OLD'");

			// SQLite index names are unique per database and the renamed table still owns these
			// indexes, so creating them again under the same names would fail unless they are
			// dropped first.
			db.execSQL("DROP INDEX IDX_UPLOAD_ITEM_TOKEN");
			db.execSQL("DROP INDEX IDX_UPLOAD_ITEM_IS_FIRST");
			db.execSQL("DROP INDEX IDX_UPLOAD_ITEM_CATEGORY");
			db.execSQL("CREATE TABLE 'UPLOAD_ITEM' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT "
					+ ",'TOKEN' TEXT NOT NULL "
					+ ",'GALLERY_ID' INTEGER NOT NULL "
					+ ",'MEDIA_TYPE' TEXT NOT NULL "
					+ ",'NAME' TEXT NOT NULL "
					+ ",'URI' TEXT NOT NULL "
					+ ",'CONTENT_TYPE' INTEGER NOT NULL "
					+ ",'CONTENT_LENGTH' INTEGER NOT NULL "
					+ ",'CONTENT_HASH' TEXT"
					+ ",'CREATED_ON' INTEGER NOT NULL "
					+ ",'MODIFIED_ON' INTEGER NOT NULL "
					+ ",'ADDED_ON' INTEGER NOT NULL "
					+ ",'FINISHED_ON' INTEGER NOT NULL "
					+ ",'ALBUM_NAME' TEXT"
					+ ",'ALBUM_ID' TEXT"
					+ ",'PRIORITY' INTEGER NOT NULL "
					+ ",'SUCCESSFUL' INTEGER NOT NULL "
					+ ",'AUTOMATIC' INTEGER NOT NULL "
					+ ",'THUMBNAIL_KEY' TEXT NOT NULL "
					+ ",'IS_FIRST' INTEGER NOT NULL "
					+ ",'CATEGORY' INTEGER NOT NULL "
					+ ",'UPLOADED_SIZE' INTEGER NOT NULL "
					+ ",'UPLOAD_ID' TEXT"
					+ ",'NEXT_ITEM_ID' INTEGER);");
			db.execSQL("CREATE INDEX IDX_UPLOAD_ITEM_TOKEN ON UPLOAD_ITEM (TOKEN);");
			db.execSQL("CREATE INDEX IDX_UPLOAD_ITEM_IS_FIRST ON UPLOAD_ITEM (IS_FIRST);");
			db.execSQL("CREATE INDEX IDX_UPLOAD_ITEM_CATEGORY ON UPLOAD_ITEM (CATEGORY);");

			// Maps each target column to the expression selected from the old table; shared
			// columns map to themselves.
			HashMap<String, String> values = new HashMap<String, String>();
			String[] sameColumns = {"_id", "TOKEN", "GALLERY_ID", "MEDIA_TYPE", "NAME", "URI",
					"CONTENT_LENGTH", "CONTENT_HASH", "CREATED_ON", "MODIFIED_ON", "ADDED_ON",
					"FINISHED_ON", "ALBUM_NAME", "ALBUM_ID", "PRIORITY", "SUCCESSFUL", "AUTOMATIC",
					"THUMBNAIL_KEY", "IS_FIRST", "CATEGORY", "UPLOADED_SIZE", "UPLOAD_ID",
					"NEXT_ITEM_ID"};

			for (String column : sameColumns)
			{
				values.put(column, column);
			}

			// CONTENT_TYPE is filled with 0 for the copied rows
			values.put("CONTENT_TYPE", "0");

			// Names and values are built in the same loop, so they stay in the same order even
			// though HashMap order is arbitrary. For example, iterating _id then CONTENT_TYPE
			// gives "_id, CONTENT_TYPE" and "_id, 0".
			String columnNames = "";
			String columnValues = "";
			boolean firstEntry = true;
			for (Map.Entry<String, String> entry : values.entrySet())
			{
				columnNames += (firstEntry ? "" : ", ") + entry.getKey();
				columnValues += (firstEntry ? "" : ", ") + entry.getValue();
				firstEntry = false;
			}

			db.execSQL("INSERT INTO 'UPLOAD_ITEM' (" + columnNames + ") SELECT " + columnValues
					+ " FROM 'UPLOAD_ITEM_OLD'");
			db.execSQL("DROP TABLE 'UPLOAD_ITEM_OLD'");
			// Without this mark, endTransaction in the finally block rolls back every step,
			// including the rename.
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
}
