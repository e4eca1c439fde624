/*
 * Keeps analytics events in one SQLite table whose rows hold an auto-assigned id, a type of up to
 * 30 characters and a text content. insertEvent writes a ProfileRecord and stores the new row id
 * back on it. deleteEvents removes rows by those ids. queryEvents reads rows back in id order as
 * new ProfileRecord objects, filtered either to one type or to every other type.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Analytics";
    private static final String TABLE_NAME = "Analytics";

    public AnalyticsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT, type CHAR(30) NOT NULL, content LONGTEXT NOT NULL) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored events are lost on upgrade rather than
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public ProfileRecord insertEvent(ProfileRecord event) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", event.getType());
        values.put("content", event.getContent());
        // db.insert returns the new row id, or -1 when the insert fails, and that value becomes
        // the record's id.
        event.setId(db.insert(TABLE_NAME, null, values));
        return event;
    }

    public void deleteEvents(List<ProfileRecord> events) {
        SQLiteDatabase db = getWritableDatabase();
        List<Long> ids = new ArrayList<>();
        for (ProfileRecord event : events) {
            ids.add(event.getId());
        }
        // The ids are joined into one IN list, so ids 3, 7 and 9 give "id IN (3, 7, 9)" and one
        // statement deletes them all.
        db.delete(TABLE_NAME, "id IN (" + TextUtils.join(", ", ids) + ")", null);
    }

    public List<ProfileRecord> queryEvents(int limit, String constraint, boolean inverse) {
        List<ProfileRecord> events = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String[] selection = {"id", "type", "content"};
        String where;
        if (inverse) {
            where = "type!=?";
        } else {
            where = "type=?";
        }
        String[] whereArgs = {constraint};
        // A limit of zero or less leaves out the LIMIT clause; a limit of 50 becomes the string
        // "50" passed as the query's limit argument.
        String columns = limit <= 0 ? null : String.valueOf(limit);
        Cursor cursor = db.query(TABLE_NAME, selection, where, whereArgs, null, null, "id", columns);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is the id, read as a string and parsed back to a Long.
                    events.add(new ProfileRecord(Long.valueOf(cursor.getString(0)), cursor.getString(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            }
            return events;
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
    }

    public List<ProfileRecord> queryEventsByType(int limit, String constraint) {
        return queryEvents(limit, constraint, false);
    }

    public List<ProfileRecord> queryEventsExcludingType(int limit, String constraint) {
        return queryEvents(limit, constraint, true);
    }
}
