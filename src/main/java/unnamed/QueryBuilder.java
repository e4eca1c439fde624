package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A query in one of two forms.
 * <p>
 * Over a database it is the base of the SQL statement builders (select, insert, delete, create
 * table and index): a subclass renders its statement into a SqlBuilder, and prepare() compiles
 * it with the collected values bound to their '?' placeholders.
 * <p>
 * Over a content uri it asks the app's provider: the condition, columns and order are rendered
 * to SQL with their values as selection arguments, and grouping and limit travel as the uri's
 * "groupBy" and "limit" parameters, which the provider reads.
 */
public class QueryBuilder extends PrettyPrintable {
    public final SQLiteDatabase database;
    public final Context context;
    public final Uri uri;

    public SqlExpression selection;
    public SqlExpression[] projection;
    public OrderByClause[] order;
    public SqlExpression[] grouping;
    /** Integer.MIN_VALUE means no limit. */
    public int rowLimit = Integer.MIN_VALUE;
    public boolean distinctRows;

    public QueryBuilder(SQLiteDatabase database) {
        this.database = database;
        this.context = null;
        this.uri = null;
    }

    public QueryBuilder(Context context, Uri uri) {
        this.database = null;
        this.context = context;
        this.uri = uri;
    }

    //region database statements

    /** A statement builder renders itself here; a provider query renders its condition. */
    @Override
    public void appendTo(SqlBuilder builder) {
        if (selection != null) {
            builder.apply(selection);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Compiles the statement as it stands now, with its values bound. A provider query has no
     * statement to compile: its Statement hands the clauses that follow on to this builder.
     */
    public Statement prepare() {
        return database == null ? new Statement(this) : new Statement(toBuilder().compile(database), this);
    }

    /** A compiled statement, ready to run once. */
    public static final class Statement extends StatementBinder {
        public final QueryBuilder owner;

        public Statement(StatementBinder binder) {
            this(binder, null);
        }

        public Statement(StatementBinder binder, QueryBuilder owner) {
            super(binder.statement, binder.indexes);
            this.owner = owner;
        }

        public Statement(QueryBuilder owner) {
            super(null, null);
            this.owner = owner;
        }

        public QueryBuilder where(SqlExpression condition) {
            return owner.where(condition);
        }

        public QueryBuilder orderBy(OrderByClause... clauses) {
            return owner.orderBy(clauses);
        }

        /** For an insert: writes these values, replacing the row that holds the same key. */
        public InsertBuilder update(EntryBuilder values) {
            return ((InsertBuilder) owner).orReplace().setValues(values);
        }

        /** The rows as copies of record, as the owner's select reads them. */
        public <R extends BaseQuery<?>> Observable3<R> projection(R record) {
            return owner.select(record);
        }

        /** For a select: compiled again for the rows whose columns hold these values. */
        public Statement with(EntryBuilder values) {
            SqlExpression[] terms = new SqlExpression[values.size()];
            for (int i = 0; i < terms.length; i++) {
                terms[i] = values.getKey(i).equal((SqlExpression) values.getValue(i));
            }
            return owner.where(SqlExpression.and(terms)).prepare();
        }

        /** The first column of the first row, or -1 when no row matches. */
        public long executeForId() {
            try {
                return simpleQueryForLong();
            } catch (SQLiteDoneException e) {
                return -1;
            }
        }
    }

    //endregion

    //region provider query clauses

    /** Replaces the condition that rows must meet. */
    public QueryBuilder where(SqlExpression condition) {
        selection = condition;
        return this;
    }

    /** Replaces the columns to read; none reads the provider's default columns. */
    public QueryBuilder columns(SqlExpression... columns) {
        projection = columns.length != 0 ? columns : null;
        return this;
    }

    public QueryBuilder orderBy(OrderByClause... clauses) {
        order = clauses;
        return this;
    }

    public QueryBuilder groupBy(SqlExpression... clauses) {
        grouping = clauses;
        return this;
    }

    public QueryBuilder limit(int n) {
        rowLimit = n;
        return this;
    }

    /** Drops repeated rows of the selected columns. */
    public QueryBuilder distinct() {
        distinctRows = true;
        return this;
    }

    //endregion

    //region provider query execution

    /**
     * Runs the query. Selection arguments are passed in the order their placeholders stand in the
     * statement: those of the columns, then the condition's, then the order's.
     */
    public Cursor cursor() {
        ArrayList<String> args = new ArrayList<>();
        String[] columnSql = null;
        if (projection != null) {
            columnSql = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                columnSql[i] = render(projection[i], args);
            }
            if (distinctRows) {
                columnSql[0] = "distinct " + columnSql[0];
            }
        }
        String where = selection != null ? render(selection, args) : null;
        String sortOrder = null;
        if (order != null && order.length != 0) {
            StringBuilder sort = new StringBuilder();
            for (int i = 0; i < order.length; i++) {
                sort.append(i == 0 ? "" : ", ").append(render(order[i], args));
            }
            sortOrder = sort.toString();
        }
        Uri.Builder target = uri.buildUpon();
        if (grouping != null && grouping.length != 0) {
            StringBuilder group = new StringBuilder();
            for (int i = 0; i < grouping.length; i++) {
                group.append(i == 0 ? "" : ", ").append(render(grouping[i], args));
            }
            target.appendQueryParameter("groupBy", group.toString());
        }
        if (rowLimit != Integer.MIN_VALUE) {
            target.appendQueryParameter("limit", String.valueOf(rowLimit));
        }
        Cursor cursor = context.getContentResolver().query(target.build(), columnSql, where,
                args.toArray(new String[0]), sortOrder);
        if (cursor == null) {
            throw new IllegalStateException("no provider answers " + uri);
        }
        return cursor;
    }

    /** The rows of the named columns, as the cursor standing on each row in turn; it is closed at the end. */
    public Observable3<Cursor> queryAs(String[] columnNames) {
        return Observable3.using(() -> query(columnNames), new CursorEmitter<Cursor>(cursor -> cursor), Cursor::close);
    }

    /** The rows of the named columns, as queryAs gives them. */
    public Observable3<Cursor> projection(String... columnNames) {
        return queryAs(columnNames);
    }

    /** The first row of the named columns, as a single that map turns into a value. */
    public QueryObservable<Cursor> withProjection(String... columnNames) {
        return new QueryObservable<>(projection(columnNames));
    }

    /** The rows of the one column, the cursor standing on each row in turn; it is closed at the end. */
    public Observable3<Cursor> selectColumn(Column column) {
        columns(column);
        return Observable3.using(this::cursor, new CursorEmitter<Cursor>(cursor -> cursor), Cursor::close);
    }

    /** The columns to read, as columns sets them. */
    public QueryBuilder select(SqlExpression... columns) {
        return columns(columns);
    }

    /** The cursor of this query, run on the scheduler's thread when the flow is asked for it. */
    public ReactiveFlow<Cursor> stream(Scheduler2 scheduler) {
        return ReactiveFlow.fromCallable(this::cursor).subscribeOn(scheduler);
    }

    /** This query, for the select().where(condition).read(record) form. */
    public QueryBuilder select() {
        return this;
    }

    /**
     * The rows as copies of record, of record's own class; the query runs at each subscription
     * and its cursor is closed at the end.
     */
    @SuppressWarnings("unchecked")
    public <R extends BaseQuery<?>> Observable3<R> select(R record) {
        columns(record.projection());
        return Observable3.using(this::cursor, new CursorEmitter<R>(cursor -> (R) record.apply(cursor)), Cursor::close);
    }

    public <R extends BaseQuery<?>> Observable3<R> rows(R record) {
        return select(record);
    }

    public <R extends BaseQuery<?>> Observable3<R> withProjection(R record) {
        return select(record);
    }

    public static String render(PrettyPrintable part, List<String> args) {
        SqlBuilder sql = new SqlBuilder().apply(part);
        Collections.addAll(args, sql.getArgs());
        return sql.getSql();
    }

    /** Reads the given columns, or the provider's default ones when none are given. */
    public Cursor queryCursor(SqlExpression... columns) {
        if (columns.length != 0) {
            columns(columns);
        }
        return cursor();
    }

    /** The rows of the given columns, the cursor standing on each row in turn; it is closed at the end. */
    public Observable3<Cursor> query(SqlExpression... columns) {
        return Observable3.using(() -> queryCursor(columns), new CursorEmitter<Cursor>(cursor -> cursor), Cursor::close);
    }

    /** Reads columns named as the provider knows them. */
    public Cursor query(String[] columnNames) {
        SqlExpression[] columns = new SqlExpression[columnNames.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = SqlExpression.rawSql(columnNames[i]);
        }
        return queryCursor(columns);
    }

    /** Calls back once per row, with the cursor on that row. */
    public void forEachRow(RowCallback callback) {
        try (Cursor cursor = cursor()) {
            while (cursor.moveToNext()) {
                callback.accept(cursor);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Collects every row into seed, with the cursor on that row; seed, once all rows are read. */
    public <R> Single<R> reduce(R seed, BiConsumer<R, Cursor> collector) {
        return Single.fromCallable(() -> {
            forEachRow(cursor -> collector.accept(seed, cursor));
            return seed;
        });
    }

    public interface RowCallback {
        void accept(Cursor cursor) throws Exception;
    }

    /** The number of rows that meet the condition. */
    public int count() {
        try (Cursor cursor = queryCursor(SqlExpression.emptyCondition())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The first row's value of column, or null when there is no row or the value is null. */
    public String queryString(SqlExpression column) {
        try (Cursor cursor = queryCursor(column)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        }
    }

    public String getFirstString(SqlExpression column) {
        return limit(1).queryString(column);
    }

    /** The first row's value of column, or null when there is no row or the value is null. */
    public Long queryLong(SqlExpression column) {
        try (Cursor cursor = queryCursor(column)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        }
    }

    public List<Long> queryLongList(SqlExpression column) {
        try (Cursor cursor = queryCursor(column)) {
            List<Long> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.isNull(0) ? null : cursor.getLong(0));
            }
            return list;
        }
    }

    //endregion
}
