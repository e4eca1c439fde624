package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class AddNewLocalColumnMigration implements DatabaseMigration2 {

    @Override
    public void upgrade(SQLiteDatabase db) {
        // adds the NEW_LOCAL column and resets LOCAL to 0 for all rows
        db.execSQL("ALTER TABLE 'MERGED_COLLECTION_DB' ADD COLUMN 'NEW_LOCAL' INTEGER NOT NULL DEFAULT 0;");
        // Runs after the ALTER, so every existing row ends with both NEW_LOCAL and LOCAL at 0.
        db.execSQL("UPDATE 'MERGED_COLLECTION_DB' SET 'LOCAL' = 0;");
    }
}
