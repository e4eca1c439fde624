/*
 * Holds the content URI for collection items and the SQL join clauses that link collection_items
 * rows to their media item and their collection. uriForId appends a row id to that URI, and
 * isCollectionItemUri matches only the bare URI, so a URI with an appended id returns false.
 */
package com.brirotix.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class MiCollectionItems implements BaseColumns {

    public final static Uri CONTENT_URI =
            ProviderContract.BASE_URI.buildUpon().appendPath("mi_collection_items").build();

    /**
     * LEFT OUTER keeps each collection item row even when no media item matches, leaving the media
     * columns null.
     */
    public final static String MEDIA_ITEM_JOIN = " LEFT OUTER JOIN media_items ON " +
            ProviderContract.COLLECTION_ITEMS.qualifiedColumn("media_item_id") + " = " +
            ProviderContract.MEDIA_ITEMS.column("media_item_id");

    public final static String COLLECTION_JOIN = " LEFT OUTER JOIN collections ON " +
            ProviderContract.COLLECTION_ITEMS.qualifiedColumn("collection_id") + " = " +
            ProviderContract.COLLECTIONS.normalizeName("_id");

    public static Uri uriForId(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public static String qualifyColumn(String col) {
        return "collection_items." + col;
    }

    public static boolean isCollectionItemUri(Uri contentUri) {
        return CONTENT_URI.equals(contentUri);
    }
}
