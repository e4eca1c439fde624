package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builder for a SELECT SQL statement:
 *
 * SELECT &lt; expressions &gt;
 * [FROM &lt; table &gt; [&lt; joins &gt;]]
 * [WHERE &lt; condition &gt;]
 * [GROUP BY &lt; list of expressions &gt;]
 * [ORDER BY &lt; list of order terms &gt;]
 * [LIMIT &lt; number of items &gt;]
 * [OFFSET &lt; number of items &gt;]
 */
public final class SelectQuery extends QueryBuilder {

    public final SqlTable table;
    public SqlJoin[] joins;
    public SqlExpression[] columns;
    public SqlExpression whereClause;
    public SqlExpression[] groupBy;
    public OrderByClause[] orderBy;
    /**
     * Integer.MIN_VALUE means unset, and appendTo then omits the clause (for limit, unless an
     * offset is set, when an unbounded limit is written). Any other value is
     * emitted as is, including negatives.
     */
    public int limit = Integer.MIN_VALUE;
    public int offset = Integer.MIN_VALUE;
    /**
     * When true, cursor() and callableFor use CachedCursor instead of raw SQL.
     */
    public boolean cached = false;
    /** The record that project sets, which map reads the rows as. */
    public BaseQuery<?> projectedRecord;

    //region constructors

    public SelectQuery(SQLiteDatabase db, SqlTable table) {
        super(db);
        this.table = table;
    }

    //endregion

    //region clauses setters

    /**
     * Sets expressions to return
     */
    public SelectQuery columns(SqlExpression... clauses) {
        columns = clauses;
        return this;
    }

    /** The rows as copies of record, of record's own class (queryAs). */
    public <R extends BaseQuery<?>> Observable3<R> columns(R record) {
        return queryAs(record);
    }

    @SuppressWarnings("unchecked")
    public <R extends BaseQuery<R>> Observable3<R> map(BaseQuery<R> record) {
        return queryAs((R) record);
    }

    /** Reads the rows as copies of record when the query is mapped; see map(ThrowingFunction). */
    public SelectQuery project(BaseQuery<?> record) {
        projectedRecord = record;
        return this;
    }

    /** The rows, read as the projected record, each handed through mapper. */
    public <T> Observable3<T> map(ThrowingFunction<? super BaseQuery<?>, ? extends T> mapper) {
        return queryAs(projectedRecord).map(mapper);
    }

    /**
     * Condition to select records
     */
    public SelectQuery where(SqlExpression clause) {
        whereClause = clause;
        return this;
    }

    /**
     * Joins with other tables
     */
    @SuppressWarnings("unused")
    public SelectQuery joins(SqlJoin... clauses) {
        joins = clauses;
        return this;
    }

    public SelectQuery join(SqlJoin... clauses) {
        if (joins == null) {
            joins = clauses;
        } else {
            SqlJoin[] all = java.util.Arrays.copyOf(joins, joins.length + clauses.length);
            System.arraycopy(clauses, 0, all, joins.length, clauses.length);
            joins = all;
        }
        return this;
    }

    /**
     * Groupings to apply
     */
    public SelectQuery groupBy(SqlExpression... clauses) {
        groupBy = clauses;
        return this;
    }

    /**
     * Order to apply on results
     */
    public SelectQuery orderBy(OrderByClause... clauses) {
        orderBy = clauses;
        return this;
    }

    /**
     * Limit on results
     */
    public SelectQuery limit(int n) {
        limit = n;
        return this;
    }

    /**
     * Offset for results to start with
     */
    public SelectQuery offset(int n) {
        offset = n;
        return this;
    }

    //endregion

    //region utilities

    public boolean isCached() {
        return cached;
    }

    /**
     * Selects the given expression as the only column and returns this whole query as a parenthesized expression
     */
    public SqlExpression parenthesize(SqlExpression another) {
        // Side effect: this replaces the query's column list.
        columns(another);

        return new SqlExpression() {
            @Override
            public int precedence() {
                return Integer.MAX_VALUE;
            }

            @Override
            public void appendTo(SqlBuilder builder) {
                // Rendering happens at append time, so later changes to this query show up in the
                // parenthesized expression.
                builder.appendRaw("(");
                SelectQuery.this.appendTo(builder);
                builder.appendRaw(")");
            }
        };
    }

    //endregion

    //region query modes

    public final Cursor cursor() {
        return cached ? cachedCursor() : rawCursor();
    }

    public final Cursor rawCursor() {
        SqlBuilder sql = toBuilder();
        // SQL and arguments are rebuilt on every call.
        return getDatabase().rawQuery(sql.getSql(), sql.getArgs());
    }

    public final Cursor cachedCursor() {
        // Limit and offset are not passed, so they only apply on the raw path.
        return new CachedCursor(getDatabase(), table, joins, columns, whereClause, orderBy, groupBy);
    }

    public static Cursor query(SQLiteDatabase db, String sql, String[] args) throws Exception {
        Cursor cursor = db.rawQuery(sql, args);
        // Turns a null cursor into an error instead of handing null to the emitter.
        if (cursor == null) {
            throw new IllegalStateException("cursor == null");
        }
        return cursor;
    }

    public static Cursor passThrough(Cursor cursor) throws Exception {
        return cursor;
    }

    /**
     * @param query        query whose cursor is mapped
     * @param cursorMapper function that converts cursor in to items or list of items
     * @param <T>          emitted type
     * @return Observable of the mapped cursor; the cursor is closed afterwards
     */
    public final <T> Observable3<T> mapCursor(SelectQuery query, ThrowingFunction<Cursor, T> cursorMapper) {
        return Observable3.using(callableFor(query),
                new CursorEmitter<>(cursorMapper), Cursor::close);
    }

    //endregion

    //region queries

    public <R extends BaseQuery<?>> Observable3<R> rows(R record) {
        return queryAs(record);
    }

    /**
     * The rows as copies of record, of record's own class.
     */
    @SuppressWarnings("unchecked")
    public <R extends BaseQuery<?>> Observable3<R> queryAs(R record) {
        // columns returns this, so the mapped query is this instance with its column list
        // replaced.
        return mapCursor(columns(record.projection()), cursor -> (R) record.apply(cursor));
    }

    /** The rows as copies of record, as queryAs reads them. */
    public <R extends BaseQuery<?>> Observable3<R> select(R record) {
        return queryAs(record);
    }

    public Observable3<Cursor> observeCursor(SqlExpression... columns) {
        return mapCursor(columns(columns), SelectQuery::passThrough);
    }

    public List<String> queryStringList(SqlExpression... columns) {
        columns(columns);
        try (Cursor cursor = cursor()) {
            // Sizing the list from getCount matches the number of rows read below.
            List<String> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // Only the first column of each row is read.
                list.add(cursor.getString(0));
            }

            return list;
        }
    }

    public Long queryLong(SqlExpression... columns) {
        columns(columns);
        try (Cursor cursor = cursor()) {
            // Returns null both when there is no row and when the first column is NULL.
            return cursor.moveToNext() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        }
    }

    public String queryString(SqlExpression... columns) {
        columns(columns);
        try (Cursor cursor = cursor()) {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        }
    }

    public List<Long> queryLongList(SqlExpression... columns) {
        columns(columns);
        try (Cursor cursor = cursor()) {
            List<Long> list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // NULL values are kept as null entries, so the list size equals the row count.
                list.add(cursor.isNull(0) ? null : cursor.getLong(0));
            }

            return list;
        }
    }

    //endregion

    //region direct execution

    public int count() {
        // Replaces the column list. The long is cast to int, so counts above Integer.MAX_VALUE
        // wrap.
        return (int) columns(SqlExpression.emptyCondition()).prepare().simpleQueryForLong();
    }

    /**
     * Selects the given column names and returns the cursor
     */
    public Cursor cursorForColumns(String[] columns) {
        columns(SortCriteria.toColumns(columns));
        return cursor();
    }

    //endregion

    public final Callable<Cursor> callableFor(SelectQuery q) {
        if (q.isCached()) {
            return q::cachedCursor;
        } else {
            // For raw queries the SQL is built now, when the callable is created, and later
            // builder changes do not affect it. The cached path reads q's fields only when the
            // callable runs.
            SqlBuilder sql = q.toBuilder();
            String sqlString = sql.getSql();
            String[] args = sql.getArgs();
            SQLiteDatabase db = getDatabase();
            return () -> query(db, sqlString, args);
        }
    }

    //region to sql conversion

    @Override
    public void appendTo(SqlBuilder sql) {
        sql.appendRaw("select ");
        if (columns != null && columns.length != 0) {
            // An empty column array is treated like null and falls back to the asterisk.
            sql.apply(columns[0]); // takes [0] separately to not place sequence glyphs
            for (int i = 1; i < columns.length; i++) {
                sql.appendRaw(", ");
                sql.apply(columns[i]);
            }
        } else {
            sql.appendRaw("*"); // default to asterisk if specific column list was not set
        }

        // Without a table, joins are skipped as well.
        if (table != null) {
            sql.appendRaw(" from ");
            sql.appendRaw(table.getTableName());

            if (joins != null) {
                for (SqlJoin e : joins) {
                    sql.appendRaw(" ");
                    sql.apply(e);
                }
            }
        }

        if (whereClause != null) {
            sql.appendRaw(" where ");
            sql.apply(whereClause);
        }

        // An empty array is treated like null and emits no clause.
        if (groupBy != null && groupBy.length != 0) {
            sql.appendRaw(" group by ");
            sql.apply(groupBy[0]); // takes [0] separately to not place sequence glyphs
            for (int i = 1; i < groupBy.length; i++) {
                sql.appendRaw(", ");
                sql.apply(groupBy[i]);
            }
        }

        if (orderBy != null && orderBy.length != 0) {
            sql.appendRaw(" order by ");
            sql.apply(orderBy[0]); // takes [0] separately to not place sequence glyphs
            for (int i = 1; i < orderBy.length; i++) {
                sql.appendRaw(", ");
                sql.apply(orderBy[i]);
            }
        }

        if (limit != Integer.MIN_VALUE) {
            sql.appendRaw(" limit ");
            sql.appendRaw(String.valueOf(limit));
        }

        // When both are set, offset is always written after limit.
        if (offset != Integer.MIN_VALUE) {
            if (limit == Integer.MIN_VALUE) {
                sql.appendRaw(" limit -1");
            }
            sql.appendRaw(" offset ");
            sql.appendRaw(String.valueOf(offset));
        }
    }

    //endregion
}
