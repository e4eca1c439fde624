/*
 * Loads one drive, identified by itemId, into an ItemState2: its record and summary fields, its
 * items as media entries, and a cover item. It watches three content URIs and maps each to an
 * invalidation bit: 4 for drives, 16 for drive items, 32 for media items. Bit 2 marks sync-state
 * changes. loadInBackground reloads only when one of the first three bits is set. While started,
 * the loader is registered with the RequestScheduler and has enqueued a request for the drive.
 * onResultReceived records whether that work is active.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

public final class MiDriveItemsLoader extends AsyncItemLoader<ItemState2> implements EventSubscriber {
    public final long itemId;
    public final int filter;
    public final int collectionId;

    public final RequestScheduler mediaItemObserver = RequestScheduler.getInstance();

    public MiDriveItemsLoader(Context context, long parentItemId, int filterTypes, int collectionId) {
        super(context);
        this.itemId = parentItemId;
        this.filter = filterTypes;
        this.collectionId = collectionId;
        addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    @Override
    public void onSyncStateChanged() {
        onChangeFlags(2);
    }

    @Override
    public void onUriChanged(Uri uri) {
        if (ProviderContract.MiDrivesContract.matchesUri(uri)) {
            onChangeFlags(4);
        } else if (ProviderContract.MiDriveItemsContract.matchesUri(uri)) {
            onChangeFlags(16);
        } else if (ProviderContract.MediaItemsContract.matchesUri(uri)) {
            onChangeFlags(32);
        } else {
            super.onUriChanged(uri);
        }
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // The registration and the tagged enqueue are undone in onStopLoading, which removes
        // requests by using this loader as the tag.
        mediaItemObserver.registerListener(this);

        mediaItemObserver.retryType2(itemId, true);
        mediaItemObserver.enqueueType2(this, itemId);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        mediaItemObserver.unregisterListener(this);
        mediaItemObserver.removeByTag(this);
    }

    public final void loadCover(ItemState2 result) {
        final Context context = getContext();
        final Uri contentUri = ProviderContract.MiDriveItemsContract.CONTENT_URI;

        // The value from source.getUpdatedAt() is used as the file id to look up. A missing source
        // or a value of 0 leaves model unset.
        long cloudId = result.source != null ? result.source.getUpdatedAt() : 0;
        if (cloudId != 0) {
            SqlExpression where = FileIdColumn.ID.equal(cloudId);
            Cursor cursor = new QueryBuilder(context, contentUri)
                    .where(where)
                    .query(MediaItem2.FULL_PROJECTION);
            try {
                if (cursor.moveToNext()) {
                    result.model = MediaItem2.fromCursorAtPosition(cursor);
                }
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public ItemState2 loadInBackground(ItemState2 previousData, int invalidatedState) {
        ItemState2 result = new ItemState2();

        // Example: invalidatedState 2 (sync state only) returns previousData unchanged, while 16
        // or 36 triggers a full reload. The first load has no previousData and so always loads.
        if (previousData != null && (invalidatedState & 4) == 0 && (invalidatedState & 32) == 0
                && (invalidatedState & 16) == 0) {
            return previousData;
        }

        StepTimer timer = new StepTimer("MiDriveItemsLoader", "load");

        // loadInfo must run before loadCover, because loadCover reads result.source.
        loadInfo(result);
        timer.step("midrive");
        loadItems(result);
        timer.step("items");
        loadCover(result);
        timer.step("cover");
        timer.finish();

        return result;
    }

    public final void loadItems(ItemState2 result) {
        final Context context = getContext();
        final Uri contentUri = ProviderContract.MiDriveItemsContract.CONTENT_URI;

        SqlExpression where = MiDriveItemsTable.MI_DRIVE_ID.equal(itemId);
        // Filter 1 keeps only the items new to the user. A collectionId of -1 means no collection filter; any
        // other value is tested as a bit mask against the flags.
        if (this.filter == 1) {
            where = where.and(MiDriveItemsTable.IS_NEW.equal(1));
        }
        if (this.collectionId != -1) {
            where = where.and(FileIdColumn.STATE.bitAnd(this.collectionId));
        }
        Cursor cursor = new QueryBuilder(context, contentUri)
                .where(where)
                .distinct()
                .orderBy(new OrderByClause(MiDriveItemsTable.POSITION).ascending(),
                        new OrderByClause(FileIdColumn.ENCODED_ON).ascending(),
                        new OrderByClause(FileIdColumn.MODIFIED_ON).ascending())
                .query(MediaItem2.FULL_PROJECTION);
        try {
            result.observer = new ItemMap<>();
            // Starts at -1 so that the first row gets index 0.
            int index = -1;
            while (cursor.moveToNext()) {
                ++index;
                final MediaItem2 item = MediaItem2.fromCursorExtended(cursor, index);
                int width = item.getWidth();
                int height = item.getHeight();
                // Example: 1920x1080 gives about 1.78. A width or height that is not positive
                // falls back to 1.
                item.setScale(width > 0 && height > 0 ? (float) width / (float) height : 1);
                // Entries are keyed by local id.
                result.observer.put(item.getLocalId(), item);
            }
            // position takes the map's size once all rows are read.
            result.position = result.observer.size();
        } finally {
            cursor.close();
        }
    }

    public final void loadInfo(ItemState2 result) {
        final Context context = getContext();
        final Uri contentUri = ProviderContract.MiDrivesContract.CONTENT_URI;

        // This first query fills result.source with the full drive record. The second query reads
        // only the name, total count and cover URL into the summary fields.
        Cursor cursor = new QueryBuilder(context, contentUri)
                .where(ColumnSet.ID.equal(itemId))
                .query(MediaItem7.DRIVE_PROJECTION);
        try {
            if (cursor.moveToNext()) {
                result.source = MediaItem7.fromDriveCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        new QueryBuilder(context, contentUri)
                .where(ColumnSet.ID.equal(itemId))
                .select(new MediaItemRecord(new Column[]{ColumnSet.NAME, ColumnSet.TOTAL_COUNT, ColumnSet.COVER_MEDIUM_URL}))
                .map(table -> bindEntry(result, table))
                .run();
    }

    public static MediaItemRecord bindEntry(ItemState2 result, MediaItemRecord item) throws Exception {
        // visible is always cleared. Title comes from getName, timestamp from getSizeBytes, and
        // bounds are parsed from getThumbnail. When parsing yields null, bounds keep their
        // previous value.
        result.visible = false;
        result.title = item.getName();
        result.timestamp = item.getSizeBytes();
        BoundsRect bounds = BoundsRect.parse(item.getThumbnail());
        if(bounds != null) {
            result.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        return item;
    }

    @Override
    public void onResultReceived(ItemState2 data) {
        // Copies the scheduler's active state for this drive into selected.
        data.selected = mediaItemObserver.isType2Active(this.itemId);
    }
}
