package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs QueryBuilder2 queries against the app's content provider and reads their cursors. Every
 * method that takes a cursor reads it from the start and closes it.
 */
public final class CursorQueries {
    private CursorQueries() {
    }

    /** The rows of query at its uri, with the given columns. */
    public static Cursor query(QueryBuilder2 query, String... columns) {
        return query.query(AppContextHolder.getContentResolver(), query.uri, columns);
    }

    /** Every row, mapped. */
    public static <T> List<T> mapList(Cursor cursor, Mapper<Cursor, T> mapper) {
        try {
            ArrayList<T> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(mapper.apply(cursor));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /** The first row mapped, or null when there is none. */
    public static <T> T mapFirst(Cursor cursor, Mapper<Cursor, T> mapper) {
        try {
            return cursor.moveToFirst() ? mapper.apply(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The first column of every row that holds a value. */
    public static List<Long> queryIds(Cursor cursor) {
        try {
            ArrayList<Long> ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    ids.add(cursor.getLong(0));
                }
            }
            return ids;
        } finally {
            cursor.close();
        }
    }

    /** The first column of the first row, or null when there is no row or no value. */
    public static Long firstLong(Cursor cursor) {
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
