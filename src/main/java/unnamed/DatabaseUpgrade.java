package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Changes the schema or data of one open database; it runs inside a transaction.
 */
public interface DatabaseUpgrade {
    void upgrade(SQLiteDatabase db);
}
