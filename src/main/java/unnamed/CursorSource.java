/*
 * Declares one method that turns UriQueryParams into an Android Cursor.
 */
package unnamed;

import android.database.Cursor;

public interface CursorSource {
    Cursor query(UriQueryParams args);
}
