/*
 * Routes two provider URI patterns to cursor queries over DriveTagTable and builds the matching
 * URIs. createUriMatcher maps "mi_drive_tags" to queryTags and "mi_drives/#/tags" to
 * queryDriveTags. Both compile the same joined query and hand it to buildQuery, which takes
 * filtering, grouping, ordering, limit and projection from UriQueryParams.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.MMContentProvider;

public final class DriveTagUris {
    public static final Uri tagsUri;

    public static Uri buildDriveTagsUri(long driveId) {
        return MMContentProvider.buildGlobalUri("mi_drives/#/tags", driveId).build();
    }

    public static ProviderRegistry createUriMatcher() {
        ProviderRegistry matcher = new ProviderRegistry();
        matcher.register("mi_drive_tags", DriveTagUris::queryTags);
        matcher.register("mi_drives/#/tags", DriveTagUris::queryDriveTags);
        return matcher;
    }

    public static Uri getTagsUri() {
        return tagsUri;
    }

    /**
     * The selection argument is merged by params.applySelection before where, so queryTags passes
     * null to add no filter of its own.
     */
    public static Cursor buildQuery(SelectQuery query, UriQueryParams params, SqlExpression selection) {
        return query
            .where(params.applySelection(selection))
            .groupBy(params.getGroupBy())
            .orderBy(params.getOrDefaultFilters())
            .limit(params.getLimit())
            .cursorForColumns(params.getProjection());
    }

    public static Cursor queryTags(UriQueryParams params) {
        return buildQuery(DriveTagTable.compileQuery(params.getDatabase()).joins(DriveTagTable.getCreateStatement()), params, null);
    }

    public static Cursor queryDriveTags(UriQueryParams params) {
        // Keeps rows whose drive id equals params.getIdAt(1) and whose flags pass hasMaskedFlags
        // with WANTED and 0.
        SqlExpression selection = DriveTagTable.driveIdColumn.equal(params.getIdAt(1)).and(DriveTagTable.flagsColumn.hasMaskedFlags(DriveTagFlags.WANTED, 0));
        return buildQuery(DriveTagTable.compileQuery(params.getDatabase()).joins(DriveTagTable.getCreateStatement()), params, selection);
    }

    static {
        tagsUri = MMContentProvider.buildNotifyUri("mi_drive_tags");
    }
}
