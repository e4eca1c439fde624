package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.essence.DaoMaster;

/**
 * Opens the "data" database of the DAO schema. An existing database keeps its rows on upgrade:
 * the music tables are moved to their new form, the external import table is added, and any other
 * table of the schema that is still missing is created.
 */
public class DataOpenHelper extends DaoMaster.OpenHelper {

    public DataOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new MusicDatabaseUpgrade().upgrade(db);
        new ExternalImportTableMigration().upgrade(db);
        DaoMaster.createAllTables(db, true);
    }
}
