/*
 * Migration step that creates the external-import table through the DAO's createTable with true.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.essence.ExternalImportDbDao;

public class ExternalImportTableMigration implements DatabaseMigration2
{
	@Override
	public void upgrade(SQLiteDatabase db)
	{
		ExternalImportDbDao.createTable(db, true);
	}
}
