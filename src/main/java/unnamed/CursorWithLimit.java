package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MergeCursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Reads a content query in pages of PAGE_SIZE rows ("offset, count" in the Uri's limit parameter)
 * and joins the pages, so that no single cursor window holds the whole result.
 */
public class CursorWithLimit extends CursorWrapper {
    public static final int PAGE_SIZE = 500;

    public CursorWithLimit(ContentResolver resolver, Uri uri, String[] columns, String where,
                           String[] whereArgs, String orderBy) {
        super(readPages(resolver, uri, columns, where, whereArgs, orderBy));
    }

    public static Cursor readPages(ContentResolver resolver, Uri uri, String[] columns, String where,
                                   String[] whereArgs, String orderBy) {
        ArrayList<Cursor> pages = new ArrayList<>();
        for (int offset = 0; ; offset += PAGE_SIZE) {
            Uri page = uri.buildUpon().appendQueryParameter("limit", offset + ", " + PAGE_SIZE).build();
            Cursor cursor = resolver.query(page, columns, where, whereArgs, orderBy);
            if (cursor == null)
                break;
            pages.add(cursor);
            if (cursor.getCount() < PAGE_SIZE)
                break;
        }
        return new MergeCursor(pages.toArray(new Cursor[0]));
    }
}
