package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Runs a grouped table query in pages of CursorWithLimit.PAGE_SIZE rows and joins the pages, so
 * that no single cursor window holds the whole result.
 */
public class CursorWithGroupBy extends CursorWrapper {

    public CursorWithGroupBy(SQLiteDatabase database, String table, String[] columns, String where,
                             String[] whereArgs, String groupBy, String orderBy) {
        super(readPages(database, table, columns, where, whereArgs, groupBy, orderBy));
    }

    public static Cursor readPages(SQLiteDatabase database, String table, String[] columns, String where,
                                   String[] whereArgs, String groupBy, String orderBy) {
        ArrayList<Cursor> pages = new ArrayList<>();
        int pageSize = CursorWithLimit.PAGE_SIZE;
        for (int offset = 0; ; offset += pageSize) {
            Cursor cursor = database.query(table, columns, where, whereArgs, groupBy, null, orderBy,
                    offset + ", " + pageSize);
            pages.add(cursor);
            if (cursor.getCount() < pageSize)
                break;
        }
        return new MergeCursor(pages.toArray(new Cursor[0]));
    }
}
