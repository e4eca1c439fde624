/*
 * A single database schema change, applied to an open SQLiteDatabase through migrate.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaMigration {
    void migrate(SQLiteDatabase db);
}
