package unnamed;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds a selection from conditions joined with "and"; every value goes in as a bound argument.
 * beginGroup and endGroup put parentheses around the conditions between them, and orIsNull adds
 * an "or" alternative to the condition before it.
 */
public final class SqlQueryBuilder {
    public final StringBuilder selection = new StringBuilder();
    public final ArrayList<String> args = new ArrayList<>();
    public boolean needsAnd;
    public String groupBy;
    public String orderBy;
    public String limit;
    public String offset;

    public SqlQueryBuilder whereRaw(String condition) {
        selection.append(needsAnd ? " and (" : "(").append(condition).append(')');
        needsAnd = true;
        return this;
    }

    /**
     * The provider's own selection and its arguments; an empty selection adds nothing.
     */
    public SqlQueryBuilder where(String condition, String[] conditionArgs) {
        if (StringUtils.isEmpty(condition)) {
            return this;
        }
        if (conditionArgs != null) {
            java.util.Collections.addAll(args, conditionArgs);
        }
        return whereRaw(condition);
    }

    public SqlQueryBuilder whereEquals(String column, long value) {
        args.add(String.valueOf(value));
        return whereRaw(column + " = ?");
    }

    /** The state flag value is not set in the column (the provider's removed flag 8: a removed row stays 9 when it was 1). */
    public SqlQueryBuilder whereIntNotEquals(String column, int value) {
        args.add(String.valueOf(value));
        return whereRaw(column + " & ? = 0");
    }

    public SqlQueryBuilder whereStringEquals(String column, String value) {
        args.add(value);
        return whereRaw(column + " = ?");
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

    public SqlQueryBuilder whereBitSet(String column, int mask) {
        args.add(String.valueOf(mask));
        return whereRaw("(" + column + " & ?) <> 0");
    }

    public SqlQueryBuilder beginGroup() {
        selection.append(needsAnd ? " and (" : "(");
        needsAnd = false;
        return this;
    }

    public SqlQueryBuilder orIsNull(String column) {
        selection.append(" or ").append(column).append(" is null");
        return this;
    }

    public SqlQueryBuilder endGroup() {
        selection.append(')');
        needsAnd = true;
        return this;
    }

    public SqlQueryBuilder groupBy(String... columns) {
        groupBy = String.join(", ", columns);
        return this;
    }

    public SqlQueryBuilder orderBy(String order) {
        orderBy = order;
        return this;
    }

    public SqlQueryBuilder limit(String count) {
        limit = count;
        return this;
    }

    public SqlQueryBuilder offset(String count) {
        offset = count;
        return this;
    }

    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    /**
     * An offset is written in the "offset, count" form; without a limit the count is unbounded.
     */
    public String getLimitClause() {
        if (offset == null) {
            return limit;
        }
        return offset + "," + (limit != null ? limit : String.valueOf(Long.MAX_VALUE));
    }

    public Cursor query(SQLiteDatabase db, String table, String[] columns) {
        return db.query(false, table, columns, getSelection(), getArgs(), groupBy, null, orderBy, getLimitClause());
    }

    public int count(SQLiteDatabase db, String table) {
        return (int) DatabaseUtils.queryNumEntries(db, table, getSelection(), getArgs());
    }
}
