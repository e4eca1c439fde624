/*
 * Loads, in the background, the full tag list plus a tag-name map for either a drive or a set of
 * media items. The constructor registers the content URIs to watch. Starting queues requests with
 * the shared scheduler, and stopping removes them by this loader. Each load builds a fresh
 * snapshot: all tags ordered by normalized name, then a map from normalized name to display name.
 * The map comes from the drive's tags when a drive id is set, and otherwise from one media item's
 * tags.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.HashMap;

public class TagLoader extends AsyncItemLoader<MediaSnapshot> {

    public final MediaTagArgs request;
    /**
     * Shared scheduler instance; requests are queued with this loader as their tag so
     * onStopLoading can remove them.
     */
    public final RequestScheduler tagStore = RequestScheduler.getInstance();

    public TagLoader(Context context, MediaTagArgs request) {
        super(context);
        this.request = request;
        addUri(ProviderContract.TagsContract.CONTENT_URI);
        // A drive id takes precedence over media items here, in the same order as in
        // loadInBackground.
        if (request.hasMiDriveId()) {
            addUri(DriveTagUris.getTagsUri());
        } else if (request.hasMediaItems()) {
            addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
        }
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        tagStore.retryType6(false);
        tagStore.enqueueType6(this);
        if (request.hasMiDriveId()) {
            tagStore.enqueueType7(this, request.getMiDriveId());
        }
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        tagStore.removeByTag(this);
    }

    @Override
    public MediaSnapshot loadInBackground(MediaSnapshot currentData, int resolution) {
        // The previous snapshot and the resolution are ignored; each load starts from an empty
        // snapshot.
        MediaSnapshot newData = new MediaSnapshot();
        loadTags(newData);
        // Created before either branch, so the map is empty rather than null when neither a drive
        // id nor media items are set.
        newData.properties = new HashMap<>();
        if (request.hasMiDriveId()) {
            loadTagMapAsync(newData);
        } else if (request.hasMediaItems()) {
            loadTagNames(newData);
        }
        return newData;
    }

    public final void loadTags(MediaSnapshot data) {
        Cursor cursor = new QueryBuilder2().setUri(ProviderContract.TagsContract.CONTENT_URI).orderBy("tag_normalized_name")
                .query(getContext().getContentResolver(), Tag.PROJECTION);
        try {
            // Sized from the row count. items keeps the query order, and itemsById maps each id
            // value to its tag, with a later duplicate replacing an earlier one.
            data.items = new ArrayList<>(cursor.getCount());
            data.itemsById = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Tag tag = Tag.fromCursor(cursor);
                data.items.add(tag);
                data.itemsById.put(tag.getIdValue(), tag);
            }
        } finally {
            // Closed in finally so a failing row still releases the cursor.
            cursor.close();
        }
    }

    // Maps the normalized tag name to its display name.
    public static void putTagEntry(HashMap dataMap, BaseQuery cursor2) throws Exception {
        String name = cursor2.getString(DriveTagTable.nameColumn);
        String normalizedName = cursor2.getString(DriveTagTable.normalizedNameColumn);
        // A repeated normalized name overwrites the earlier display name.
        dataMap.put(normalizedName, name);
    }

    public final void loadTagMapAsync(MediaSnapshot data) {
        Uri uri = DriveTagUris.buildDriveTagsUri(request.getMiDriveId());
        // Selects the name and normalized-name columns and passes each row to putTagEntry, which
        // writes into data.properties.
        new QueryBuilder(getContext(), uri)
                .select(new BaseQuery<>(new Column[]{DriveTagTable.nameColumn, DriveTagTable.normalizedNameColumn}))
                .forEachWith(data.properties, TagLoader::putTagEntry)
                .execute();
    }

    public final void loadTagNames(MediaSnapshot data) {
        Uri tagsUri = null;
        // Only a single media item gets names. With zero or several ids, tagsUri stays null and
        // the map stays empty.
        boolean singleItem = this.request.getMediaItemIds().length == 1;
        if (singleItem) {
            long id = this.request.getMediaItemIds()[0];
            tagsUri = ProviderContract.MediaItemsContract.buildTagsUri(id);
        }
        if (tagsUri == null) {
            return;
        }
        Cursor cursor = new QueryBuilder2().query(getContext().getContentResolver(), tagsUri, new String[]{"tag_name", "tag_normalized_name"});
        try {
            while (cursor.moveToNext()) {
                // Columns follow the projection order: index 1 is the normalized name, used as the
                // key, and index 0 is the display name.
                String tagKey = cursor.getString(1);
                String tagName = cursor.getString(0);
                data.properties.put(tagKey, tagName);
            }
        } finally {
            cursor.close();
        }
    }
}
