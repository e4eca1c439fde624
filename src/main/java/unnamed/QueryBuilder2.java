/*
 * Fluent builder for an SQL selection string with positional "?" arguments, plus ordering,
 * grouping, limit, offset and having, that runs against either a ContentResolver Uri or an
 * SQLiteDatabase table. Each where method appends one parenthesized condition after
 * appendConjunction, which joins conditions with AND, or with OR inside the single open group. The
 * query, count, delete and update methods read the accumulated state without clearing it, so one
 * builder can drive several calls. For a resolver, grouping, limit and offset travel as Uri query
 * parameters; for a database they go straight to SQLiteDatabase.query.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class QueryBuilder2 implements Cloneable
{
    public Uri uri;
    public String tableName;
    /**
     * whereClause and whereArgs must stay in step: each "?" appended needs exactly one argument
     * added, in the same order.
     */
    public StringBuilder whereClause = new StringBuilder();
    public ArrayList<String> whereArgs = new ArrayList<String>();
    public String orderBy;
    public String groupBy;
    public String offset;
    public String limit;
    public String having;
    /**
     * hasWhere tells appendConjunction whether a joiner is needed before the next condition;
     * groupOpen switches that joiner to OR.
     */
    public boolean groupOpen = false;
    public boolean hasWhere = false;
    /**
     * When set, queries go through the custom cursor classes instead of the plain resolver or
     * database query, and limit, offset and having are not passed to them.
     */
    public boolean useCustomQuery = false;

    @Deprecated
    public Cursor query(ContentResolver resolver, String[] columns)
    {
        ensureUri();
        return query(resolver, uri, columns);
    }

    /**
     * Uses the given uri, not the stored one.
     */
    public Cursor query(ContentResolver resolver, Uri uri, String[] columns)
    {
        Cursor cursor;
        if (useCustomQuery)
            cursor = new CursorWithLimit(resolver, applyGroupBy(uri), columns, getWhere(), getWhereArgs(), orderBy);
        else
            cursor = resolver.query(applyLimit(applyGroupBy(uri)), columns, getWhere(), getWhereArgs(), orderBy);
        // A null cursor from the resolver becomes IllegalStateException, so callers always get a
        // cursor they must close.
        if (cursor == null)
            throw new IllegalStateException("cursor == null");
        return cursor;
    }

    public Cursor query(Context context, Uri uri, String[] columns)
    {
        return query(context.getContentResolver(), uri, columns);
    }

    public Cursor queryDatabase(SQLiteDatabase database, String table, String[] columns)
    {
        if (useCustomQuery)
            return new CursorWithGroupBy(database, table, columns, getWhere(), getWhereArgs(), groupBy, orderBy);
        else
            return database.query(table, columns, getWhere(), getWhereArgs(), groupBy, having, orderBy, limitClause());
    }

    public Cursor queryTable(SQLiteDatabase database, String[] projection)
    {
        ensureTable();
        return queryDatabase(database, tableName, projection);
    }

    public int count(SQLiteDatabase database, String table)
    {
        // Selects count(*) under the current conditions; an empty result counts as 0, and the
        // cursor is closed either way.
        Cursor cursor = queryDatabase(database, table, new String[]{"count(*)"});
        try
        {
            if (!cursor.moveToNext())
                return 0;
            return cursor.getInt(0);
        }
        finally
        {
            cursor.close();
        }
    }

    @Deprecated
    public int count(SQLiteDatabase database)
    {
        ensureTable();
        return count(database, tableName);
    }

    public int count(Context context, Uri uri)
    {
        return count(context.getContentResolver(), uri);
    }

    public int count(ContentResolver resolver, Uri uri)
    {
        Cursor cursor = query(resolver, uri, new String[]{"count(*)"});
        try
        {
            if (!cursor.moveToNext())
                return 0;
            return cursor.getInt(0);
        }
        finally
        {
            cursor.close();
        }
    }

    public int delete(SQLiteDatabase database, String table)
    {
        return database.delete(table, getWhere(), getWhereArgs());
    }

    @Deprecated
    public int delete(SQLiteDatabase database)
    {
        ensureTable();
        return delete(database, tableName);
    }

    @Deprecated
    public int updateTable(SQLiteDatabase database, ContentValues values)
    {
        ensureTable();
        return update(database, tableName, values);
    }

    public int update(SQLiteDatabase database, String table, ContentValues values)
    {
        return database.update(table, values, getWhere(), getWhereArgs());
    }

    public QueryBuilder2 setUri(Uri uri)
    {
        this.uri = uri;
        return this;
    }

    public QueryBuilder2 setTable(String tabelName)
    {
        this.tableName = tabelName;
        return this;
    }

    /**
     * Empty text adds nothing; otherwise the clause is wrapped in parentheses so its own ORs can't
     * mix with the joiner, and params are appended in order.
     */
    public QueryBuilder2 whereRaw(String whereClause, String... params)
    {
        if (StringUtils.isEmpty(whereClause))
            return this;

        appendConjunction();
        this.whereClause.append("(").append(whereClause).append(")");
        if (params != null && params.length > 0)
            Collections.addAll(whereArgs, params);
        return this;
    }

    public QueryBuilder2 whereBitAnd(String column, int bits)
    {
        appendConjunction();
        // Matches rows where column AND bits is nonzero, e.g. bits 4 matches a stored 6 but not 3.
        whereClause.append("(").append(column).append("&?)");
        whereArgs.add(String.valueOf(bits));
        return this;
    }

    public QueryBuilder2 whereBitClear(String column, int bits)
    {
        appendConjunction();
        whereClause.append("((").append(column).append("&?) = 0)");
        whereArgs.add(String.valueOf(bits));
        return this;
    }

    /**
     * The longs are written inline rather than as arguments, e.g. {1, 2, 3} gives "(col IN
     * (1,2,3))"; an empty or null array throws.
     */
    public QueryBuilder2 whereIn(String column, long[] values)
    {
        int size = values != null ? values.length : 0;
        if (size == 0)
            throw new IllegalArgumentException("values are empty");

        // Reserves room up front: about 25 characters for the column and brackets plus 2 per
        // value.
        whereClause.ensureCapacity(whereClause.length() + 25 + size * 2);
        appendConjunction();

        whereClause.append("(").append(column).append(" IN (").append(values[0]);
        for (int i = 1; i < size; i++)
            whereClause.append(',').append(values[i]);
        whereClause.append("))");

        return this;
    }

    public QueryBuilder2 whereIn(String column, Collection<?> values)
    {
        // An empty or null collection throws before anything is appended, so the builder is left
        // unchanged.
        int size = values != null ? values.size() : 0;
        if (size == 0)
            throw new IllegalArgumentException("values are empty");

        whereClause.ensureCapacity(whereClause.length() + 25 + size * 2);
        appendConjunction();

        Iterator<?> it = values.iterator();
        Object first = it.next();
        // The first element sets the style for the whole collection: a Long writes every value
        // inline, anything else writes "?" placeholders and adds each value's String.valueOf as an
        // argument.
        boolean writeArgs = !(first instanceof Long);

        whereClause.append("(").append(column).append(" IN (");
        if (writeArgs) whereClause.append('?');
        else whereClause.append(first);
        for (int i = 1; i < size; i++)
        {
            whereClause.append(',');
            if (writeArgs) whereClause.append('?');
            else whereClause.append(it.next());
        }
        whereClause.append("))");

        if (writeArgs)
        {
            whereArgs.ensureCapacity(whereArgs.size() + size);
            whereArgs.add(String.valueOf(first));
            while (it.hasNext()) whereArgs.add(String.valueOf(it.next()));
        }

        return this;
    }

    public QueryBuilder2 whereIn(String column, Object... values)
    {
        int size = values != null ? values.length : 0;
        if (size == 0)
            throw new IllegalArgumentException("values are empty");

        whereClause.ensureCapacity(whereClause.length() + 25 + size * 2);
        appendConjunction();

        // Three values give "(col IN (?,?,?))" plus three arguments. A null element is written as
        // NULL and adds no argument.
        whereClause.append("(").append(column).append(" IN (").append(values[0] != null ? "?" : "NULL");
        for (int i = 1; i < size; i++)
            whereClause.append(values[i] != null ? ",?" : ",NULL");
        whereClause.append("))");

        whereArgs.ensureCapacity(whereArgs.size() + size);
        for (Object obj : values)
            if (obj != null) whereArgs.add(obj.toString());

        return this;
    }

    /**
     * Only one group may be open at a time. The group is joined to earlier conditions with AND,
     * then hasWhere is reset so the first condition inside gets no joiner and later ones get OR;
     * e.g. a, openGroup, b, c, closeGroup yields "(a) AND ((b) OR (c))".
     */
    public QueryBuilder2 openGroup()
    {
        if (groupOpen)
            throw new IllegalStateException();
        appendConjunction();
        groupOpen = true;
        hasWhere = false;
        whereClause.append("(");
        return this;
    }

    /**
     * After closing, later conditions are joined with AND again.
     */
    public QueryBuilder2 closeGroup()
    {
        if (!groupOpen)
            throw new IllegalStateException();
        groupOpen = false;
        whereClause.append(")");
        return this;
    }

    public QueryBuilder2 whereEquals(String column, int value)
    {
        appendConjunction();
        whereClause.append("(").append(column).append("=?)");
        whereArgs.add(String.valueOf(value));
        return this;
    }

    /**
     * A null value goes to whereNull, so whereArgs never holds null.
     */
    public QueryBuilder2 whereIs(String column, String value)
    {
        if (value == null)
            return whereNull(column);
        appendConjunction();
        whereClause.append("(").append(column).append(" IS ?)");
        whereArgs.add(value);
        return this;
    }

    public QueryBuilder2 whereIsNot(String column, String value)
    {
        if (value == null)
            return whereNotNull(column);
        appendConjunction();
        whereClause.append("(").append(column).append(" IS NOT ?)");
        whereArgs.add(value);
        return this;
    }

    public QueryBuilder2 whereNotEquals(String column, long value)
    {
        appendConjunction();
        whereClause.append("(").append(column).append("!=?)");
        whereArgs.add(String.valueOf(value));
        return this;
    }

    public QueryBuilder2 whereEquals(String column, String value)
    {
        if (value == null)
            return whereNull(column);
        appendConjunction();
        whereClause.append("(").append(column).append("=?)");
        whereArgs.add(value);
        return this;
    }

    public QueryBuilder2 whereEquals(String column, long value)
    {
        appendConjunction();
        whereClause.append("(").append(column).append("=?)");
        whereArgs.add(String.valueOf(value));
        return this;
    }

    public QueryBuilder2 whereNull(String column)
    {
        appendConjunction();
        whereClause.append("(").append(column).append(" IS NULL)");
        // don't add any arguments
        return this;
    }

    public QueryBuilder2 whereNotNull(String column)
    {
        appendConjunction();
        whereClause.append("(").append(column).append(" IS NOT NULL)");
        // don't add any arguments
        return this;
    }

    public QueryBuilder2 whereNotZero(String column)
    {
        appendConjunction();
        whereClause.append("(").append(column).append("!=0)");
        // don't add any arguments
        return this;
    }

    public QueryBuilder2 whereFalse(String column)
    {
        appendConjunction();
        whereClause.append("(").append(column).append("=0)");
        // don't add any arguments
        return this;
    }

    /**
     * Replaces any earlier ordering rather than adding to it, as orderAsc and orderDesc also do;
     * the columns are joined with ", ".
     */
    public QueryBuilder2 orderBy(String... args)
    {
        orderBy = StringUtils.join(", ", args);
        return this;
    }

    public QueryBuilder2 groupBy(String... args)
    {
        groupBy = StringUtils.join(", ", args);
        return this;
    }

    public QueryBuilder2 orderAsc(String column)
    {
        orderBy = column + " ASC";
        return this;
    }

    public QueryBuilder2 orderDesc(String column)
    {
        orderBy = column + " DESC";
        return this;
    }

    public QueryBuilder2 limit(String limit)
    {
        this.limit = limit;
        return this;
    }

    public QueryBuilder2 useCustomQuery()
    {
        this.useCustomQuery = true;
        return this;
    }

    public QueryBuilder2 having(String having)
    {
        this.having = having;
        return this;
    }

    public QueryBuilder2 offset(String offset)
    {
        this.offset = offset;
        return this;
    }

    /**
     * Builds SQLite's "offset, count" form when an offset is set: offset "20" with limit "10"
     * gives "20, 10", and with no limit gives "20, " followed by Long.MAX_VALUE so all remaining
     * rows come back; with no offset it is just the limit, possibly null.
     */
    public final String limitClause()
    {
        return offset != null ? (offset + ", " + (StringUtils.isEmpty(limit) ? String.valueOf(Long.MAX_VALUE) : limit)) : limit;
    }

    /**
     * Must run before each condition's text is written; it is what sets hasWhere for the next
     * call.
     */
    public final void appendConjunction()
    {
        if (hasWhere) whereClause.append(groupOpen ? " OR " : " AND ");
        hasWhere = true;
    }

    /**
     * Sends grouping to the content provider as a "groupBy" Uri parameter, because the resolver's
     * query call has no group-by argument.
     */
    public final Uri applyGroupBy(Uri uri)
    {
        if (!StringUtils.isEmpty(groupBy))
            uri = uri.buildUpon().appendQueryParameter("groupBy", groupBy).build();
        return uri;
    }

    public final Uri applyLimit(Uri uri) {
        if (!useCustomQuery) {
            // Limit and offset are each added to the Uri when they are set.
            if (!StringUtils.isEmpty(limit))
                uri = uri.buildUpon().appendQueryParameter("limit", limit).build();
            if (!StringUtils.isEmpty(offset))
                uri = uri.buildUpon().appendQueryParameter("offset", offset).build();
        }
        return uri;
    }

    /**
     * Called by the overloads that use the stored uri or table; they throw IllegalStateException
     * when it was never set.
     */
    public final void ensureUri()
    {
        if (uri == null) throw new IllegalStateException("Uri not specified");
    }

    public final void ensureTable()
    {
        if (tableName == null) throw new IllegalStateException("Table not specified");
    }

    public QueryBuilder2 whereFlagSet(String column, int bits)
    {
        return whereBitAnd(column, bits);
    }

    public QueryBuilder2 whereFlagSet(String column)
    {
        return whereNotZero(column);
    }

    public Cursor query(SQLiteDatabase database, String table, String[] columns)
    {
        return queryDatabase(database, table, columns);
    }

    public String getWhere()
    {
        return whereClause.toString();
    }

    /**
     * Returns the arguments as an array in the order their placeholders were appended.
     */
    public String[] getWhereArgs()
    {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }
}
