package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The media_items table (FileIdColumn) as the sync tasks query and update it.
 */
public final class Columns {

    private Columns() {
    }

    public static SelectQuery query(SQLiteDatabase db) {
        return FileIdColumn.query(db);
    }

    public static TableQuery<UpdateBuilder> update() {
        return FileIdColumn.update();
    }
}
