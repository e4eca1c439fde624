package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.MMContentProvider;
import com.brirotix.provider.ProviderContract;

/**
 * URIs and query routes of the tags that Discover lists: its places (tags of type 1 with a
 * location), its tags (every other type, the letter sections) and the tags of the items stored on
 * the device. Only shown tags (state bit 1) that hold an item are listed.
 */
public final class TagUris {
    /** The media item flag of an item whose file is on the device. */
    public static final int FLAG_STORED_IN_LOCAL = 0x4;

    /** The uri that changes with any tag. */
    public static Uri tagsUri() {
        return ProviderContract.TagsContract.CONTENT_URI;
    }

    public static Uri placesUri() {
        return MMContentProvider.buildGlobalUri("discover_places").build();
    }

    public static Uri allTagsUri() {
        return MMContentProvider.buildGlobalUri("discover_tags").build();
    }

    public static Uri localTagsUri() {
        return MMContentProvider.buildGlobalUri("discover_tags/local").build();
    }

    public static ProviderRegistry routes() {
        return new ProviderRegistry()
                .register("discover_places", TagUris::queryPlaces)
                .register("discover_tags", TagUris::queryTags)
                .register("discover_tags/local", TagUris::queryLocalTags)
                .register("media_tags", MediaTagsContract::queryMediaTags);
    }

    public static SqlExpression shownTags() {
        return TagTable.state.bitAnd(1L).and(TagTable.tagItemsCount.greaterThan(0L));
    }

    public static Cursor queryPlaces(UriQueryParams params) {
        return DriveTagUris.buildQuery(TagTable.compile(params.getDatabase()), params,
                shownTags().and(TagTable.tagType.equal(1L)));
    }

    public static Cursor queryTags(UriQueryParams params) {
        return DriveTagUris.buildQuery(TagTable.compile(params.getDatabase()), params,
                shownTags().and(TagTable.tagType.notEqual(1L)));
    }

    /** The tags that one of the device's items carries. */
    public static Cursor queryLocalTags(UriQueryParams params) {
        SelectQuery localTagIds = MediaItemTagSchema.getTable().newCounter(params.getDatabase())
                .joins(MediaItemTagSchema.mediaItemJoin())
                .where(MediaItemTagSchema.desiredStateColumn.equal(1L)
                        .and(FileIdColumn.STATE.bitAnd(FLAG_STORED_IN_LOCAL)));
        return DriveTagUris.buildQuery(TagTable.compile(params.getDatabase()), params,
                shownTags().and(TagTable.tagType.notEqual(1L))
                        .and(TagTable.tagId.in(localTagIds.columns(MediaItemTagSchema.tagIdColumn))));
    }
}
