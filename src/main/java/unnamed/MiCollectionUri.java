package unnamed;

import android.net.Uri;

import com.brirotix.provider.ProviderContract;

/**
 * Content URIs and column names of the collections table (provider path mi_collections, see
 * MMContentProvider's matcher).
 */
public class MiCollectionUri {
    public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("mi_collections").build();
    public static final Uri URI = CONTENT_URI;
    public static final Uri COLLECTIONS = CONTENT_URI;
    public static final Uri COLLECTIONS_URI = CONTENT_URI;

    /** mi_collections/#/items: the items of one collection (callers pass the collection id). */
    public static Uri buildItemUri(long id) {
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).appendPath("items").build();
    }

    /** mi_collections/#: one collection, as its row's callers use it. */
    public static Uri buildSecondaryUri(long id) {
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
    }

    /** Qualifies a column with the collections table, e.g. _id becomes collections._id. */
    public static String normalizeName(String columnName) {
        return "collections." + columnName;
    }

    /** True only for the bare collections URI, not for one with an id or sub-path. */
    public static boolean matchesUri(Uri uri) {
        return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
    }
}
