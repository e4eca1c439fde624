package unnamed;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds a selection from conditions joined with "and"; every value goes in as a bound argument.
 */
public final class SqlQueryBuilder {
    public final StringBuilder selection = new StringBuilder();
    public final ArrayList<String> args = new ArrayList<>();

    public SqlQueryBuilder whereRaw(String condition) {
        if (selection.length() != 0) {
            selection.append(" and ");
        }
        selection.append('(').append(condition).append(')');
        return this;
    }

    public SqlQueryBuilder whereEquals(String column, long value) {
        args.add(String.valueOf(value));
        return whereRaw(column + " = ?");
    }

    public SqlQueryBuilder whereKeyEquals(String column, long value) {
        return whereEquals(column, value);
    }

    /**
     * A null text counts as the empty string, so whereTextEquals(column, "") also matches nulls.
     */
    public SqlQueryBuilder whereTextEquals(String column, String value) {
        args.add(value);
        return whereRaw("ifnull(" + column + ", '') = ?");
    }

    public SqlQueryBuilder whereIn(String column, Collection<?> values) {
        StringBuilder marks = new StringBuilder();
        for (Object value : values) {
            marks.append(marks.length() == 0 ? "?" : ", ?");
            args.add(String.valueOf(value));
        }
        return whereRaw(column + " in (" + marks + ")");
    }

    /**
     * Rows whose column has none of the bits of mask set.
     */
    public SqlQueryBuilder whereBitClear(String column, int mask) {
        args.add(String.valueOf(mask));
        return whereRaw("(" + column + " & ?) = 0");
    }

    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    public Cursor queryDatabase(SQLiteDatabase db, String table, String[] columns) {
        return db.query(table, columns, getSelection(), getArgs(), null, null, null);
    }

    public int count(SQLiteDatabase db, String table) {
        return (int) DatabaseUtils.queryNumEntries(db, table, getSelection(), getArgs());
    }
}
