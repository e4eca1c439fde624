/*
 * Wraps a content URI and the projection, selection and default ordering key of a provider query,
 * and turns them into parts of a database query. Path segments from index 2 onward are read as
 * numeric ids. Segment 1 picks the database: "-" there means the current database, and any other
 * value is parsed as the id passed to the per-user lookup. Query parameters supply group-by, limit
 * and offset, and each one that is absent comes back as null or Integer.MIN_VALUE.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public final class UriQueryParams {
    public final Context context;
    public final String defaultKey;
    public final String selection;
    public final String[] selectionArgs;
    public final String[] projection;
    public final Uri uri;

    public UriQueryParams(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String defaultKey) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.defaultKey = defaultKey;
    }

    /**
     * getPathSegment(-1) reads raw segment 1, and Long.MIN_VALUE serves as the "current" marker;
     * any other non-numeric text makes parseLong throw.
     */
    public long getLastId() {
        String segment = this.getPathSegment(-1);
        // "-" stands for the current database
        if (!"-".equals(segment)) return Long.parseLong(segment);
        return Long.MIN_VALUE;
    }

    public Context getContext() {
        return this.context;
    }

    public String[] getProjection() {
        return this.projection;
    }

    public final SyncManager getDatabaseManager() {
        return Analytics.getInstance(this.context).getSyncManager();
    }

    /**
     * For a path like /x/7/... this asks the sync manager for the database of id 7, and for
     * /x/-/... it returns the current one.
     */
    public SQLiteDatabase getDatabase() {
        long id = this.getLastId();
        if (id != Long.MIN_VALUE) return this.getDatabaseManager().getDatabaseForUser(id);
        return this.getDatabaseManager().getCurrentDatabase();
    }

    public SqlExpression[] getGroupBy() {
        String groupBy = this.uri.getQueryParameter("groupBy");
        if (groupBy == null) return null;
        return new SqlExpression[]{SqlExpression.functionCall(groupBy)};
    }

    /**
     * Integer.MIN_VALUE means no limit was given; a non-numeric value such as "ten" throws
     * NumberFormatException.
     */
    public int getLimit() {
        String limit = this.uri.getQueryParameter("limit");
        if (limit == null) return Integer.MIN_VALUE;
        return Integer.parseInt(limit);
    }

    public long getIdAt(int index) {
        return Long.parseLong(this.getPathSegment(index));
    }

    public int getOffset() {
        String offset = this.uri.getQueryParameter("offset");
        if (offset == null) return Integer.MIN_VALUE;
        return Integer.parseInt(offset);
    }

    /**
     * Clauses passed in always win; with none passed and a null defaultKey, the empty array itself
     * is returned.
     */
    public OrderByClause[] getOrDefaultFilters(OrderByClause ... orderBy) {
        if (orderBy.length != 0) return orderBy;
        String key = this.defaultKey;
        if (key == null) return orderBy;
        return new OrderByClause[]{new OrderByClause(SqlExpression.rawSql(key))};
    }

    // The first two path segments are skipped
    public String getPathSegment(int index) {
        // The +2 shift lets index -1 reach segment 1; get throws IndexOutOfBoundsException when
        // the path is too short.
        return (String)this.uri.getPathSegments().get(index + 2);
    }

    /**
     * When StringUtils.isEmpty does not report the selection as empty, it is ANDed onto the given
     * expression, or becomes the whole expression if that expression is null.
     */
    public SqlExpression applySelection(SqlExpression sqlExpression) {
        if (StringUtils.isEmpty(this.selection)) return sqlExpression;
        sqlExpression = sqlExpression != null ? sqlExpression.and(SqlExpression.functionCall(this.selection, this.selectionArgs)) : SqlExpression.functionCall(this.selection, this.selectionArgs);
        return sqlExpression;
    }
}
