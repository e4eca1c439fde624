/*
 * Contract for a database migration step: identity through type, name and matches, plus hooks for
 * creation, ordering and upgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseMigration {

    int getType();

    String getName();

    boolean matches(DatabaseMigration migration);

    void onCreate(SQLiteDatabase db);

    int getMigrationOrder(TaskContext context);

    void onUpgrade(SQLiteDatabase db, SyncContext context);

}
