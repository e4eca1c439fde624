package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.MMContentProvider;

/**
 * The drive styles (mi_drive_styles) as the content provider serves them, under "miDriveStyles".
 */
public final class DriveStylesContract {

    public static final Uri CONTENT_URI = MMContentProvider.buildGlobalUri("miDriveStyles").build();

    public static Uri getContentUri() {
        return CONTENT_URI;
    }

    /** Registers the query under the same segment as CONTENT_URI. */
    public static ProviderRegistry register(ProviderRegistry registry) {
        return registry.register("miDriveStyles", DriveStylesContract::query);
    }

    /** The caller's selection, limit and projection, in the styles' type and position order. */
    public static Cursor query(UriQueryParams params) {
        return DriveStylesTable.getSchema().select(params.getDatabase())
                .where(params.applySelection(null))
                .orderBy(new OrderByClause(DriveStylesTable.typeColumn).ascending(),
                        new OrderByClause(DriveStylesTable.positionColumn).ascending())
                .limit(params.getLimit())
                .cursorForColumns(params.getProjection());
    }
}
