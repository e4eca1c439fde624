/*
 * Exposes the sharing-targets content URI and answers queries on it from the SharingTargetsSchema
 * table. createLoader registers query under the sharingTargets path. query calls
 * queryWithSelection with no extra selection or ordering. The request params supply the database,
 * the merged selection, the limit and the projected columns.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.MMContentProvider;

public final class SharingTargetsQuery {

    /**
     * Built once at class load and returned by getContentUri.
     */
    public static final Uri SHARING_TARGETS_URI = MMContentProvider.buildGlobalUri("sharingTargets").build();

    public static Uri getContentUri() {
        return SHARING_TARGETS_URI;
    }

    public static ProviderRegistry createLoader() {
        ProviderRegistry loader = new ProviderRegistry();
        loader.register("sharingTargets", SharingTargetsQuery::query);
        return loader;
    }

    public static Cursor query(UriQueryParams params) {
        return queryWithSelection(params, null);
    }

    /**
     * Query with a custom selection and sort order.
     */
    public static Cursor queryWithSelection(UriQueryParams params, SqlExpression selection, OrderByClause... orderBy) {
        TableSchema schema = SharingTargetsSchema.getSchema();
        return schema.select(params.getDatabase())
            .where(params.applySelection(selection))
            .orderBy(orderBy)
            .limit(params.getLimit())
            .cursorForColumns(params.getProjection());
    }
}
