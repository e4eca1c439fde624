/*
 * Writes a new layout for one drive's items, made up of page, column, position and width, and
 * records a before and after positioning entry. run returns early for an empty layout. Otherwise
 * it snapshots the current rows through queryItems and applies execute inside a transaction. It
 * then looks up the drive's cloud id and, when it is found, stores the old rows and the buildItems
 * result in EntryIndex. itemBounds holds three ints per item, in the order column, position,
 * width, aligned by index with itemIds and pageIds.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

public class MiDriveLayoutUpdate implements ChallengeAction, DatabaseTransaction {

    public final ItemLayoutBundle layout;
    public final long driveId;

    public final long[] itemIds;
    /**
     * Must hold at least three entries per item id; pageIds must be at least as long as itemIds.
     */
    public final int[] itemBounds;
    public final long[] pageIds;

    public MiDriveLayoutUpdate(ItemLayoutBundle layout) {
        this.layout = layout;
        driveId = layout.getMiDriveId();
        itemIds = layout.getItemIds();
        itemBounds = layout.getLayoutData();
        pageIds = layout.getPageIds();
    }

    /**
     * Maps a row into a VideoSegment by reusing its fields: id to startMillis, page to endMillis,
     * position to frameCount, column to frameRate and width to bitRate. The same builder is reused
     * for every row.
     */
    public static VideoSegment buildItem(VideoSegment.Builder builder, BaseQuery record) throws Exception {
        builder.setStartMillis(record.getLong(MiDriveItemsTable.ID));
        builder.setEndMillis(record.getLong(MiDriveItemsTable.PAGE_ID));
        builder.setFrameCount(record.getInt(MiDriveItemsTable.POSITION));
        builder.setFrameRate(record.getInt(MiDriveItemsTable.COLUMN));
        builder.setBitRate(record.getInt(MiDriveItemsTable.WIDTH));
        return builder.build();
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        Logger5.info("UpdateMiDriveLayout", "update %d items in midrive id = %d", itemIds.length, driveId);
        // A single ContentValues is reused, and every key is overwritten on each pass, so no value
        // leaks from the previous item.
        ContentValues values = new ContentValues();

        for (int i = 0; i < itemIds.length; ++i) {
            String itemId = String.valueOf(itemIds[i]);
            // For example, the item at i = 2 reads column from itemBounds[6], position from [7]
            // and width from [8].
            int offset = i * 3;
            values.put(MiDriveItemsTable.PAGE_ID.getName(), pageIds[i]);
            values.put(MiDriveItemsTable.COLUMN.getName(), itemBounds[offset]);
            values.put(MiDriveItemsTable.POSITION.getName(), itemBounds[offset + 1]);
            values.put("mi_drive_item_width", itemBounds[offset + 2]);
            db.update("mi_drive_items", values, "mi_drive_item_id=?", new String[] { itemId });
        }

        Column seen = ColumnSet.LOCALLY_VIEWED_ITEMS;
        // Sets the drive's locally-viewed column to 1.
        ColumnSet.getTable().update(db).set(new EntryBuilder().put(seen, seen.literal(1L)))
                .where(ColumnSet.ID.is(driveId)).execute();
        // Records the items URI and marks the drive factory dirty.
        syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        syncContext.markDirty(FactoryRegistry.MI_DRIVE);
    }

    @Override
    public SyncResult run(final TaskContext context) {
        // An empty layout touches neither the database nor the entry index.
        if (layout.getItemIds().length == 0) return SyncResult.Ok;

        // Taken before the transaction so that it holds the old layout.
        VideoSegment[] beforeItems = queryItems(context.getDatabase());
        context.runInTransaction(this);

        Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_id", layout.getMiDriveId())
                .queryDatabase(context.getDatabase(), "mi_drives",
                        new String[]{"mi_drive_cloud_id"});

        try {
            // If no drive row matches, the layout is still written but no entry is recorded.
            if (cursor.moveToNext()) {
                long cloudId = cursor.getLong(0);
                VideoSegment[] afterItems = buildItems();
                PositioningEntry payload = new PositioningEntry(layout.getMiDriveId(), cloudId,
                        beforeItems, afterItems);

                context.getService(EntryIndex.class).add(layout.getMiDriveId(), payload);
            }
        } finally {
            cursor.close();
        }

        return SyncResult.Ok;
    }

    public VideoSegment[] buildItems() {
        ArrayList<VideoSegment> items = new ArrayList<>();
        VideoSegment.Builder builder = new VideoSegment.Builder();

        for (int i = 0; i < itemIds.length; ++i) {
            int offset = i * 3;
            builder.setStartMillis(itemIds[i]);
            builder.setEndMillis(pageIds[i]);
            // Uses the same field mapping as buildItem, so the before and after segments compare
            // field by field.
            builder.setFrameCount(itemBounds[offset + 1]);
            builder.setFrameRate(itemBounds[offset]);
            builder.setBitRate(itemBounds[offset + 2]);
            items.add(builder.build());
        }

        return items.toArray(new VideoSegment[items.size()]);
    }

    public VideoSegment[] queryItems(SQLiteDatabase db) {
        VideoSegment.Builder builder = new VideoSegment.Builder();

        // The old rows come back ordered by page, position and column, while buildItems follows
        // itemIds order, so the two arrays may differ in order.
        List<VideoSegment> beforeItems = MiDriveItemsTable.getWritableTable(db)
                .where(MiDriveItemsTable.ID.in(itemIds))
                .orderBy(new OrderByClause(MiDriveItemsTable.PAGE_ID).ascending(),
                        new OrderByClause(MiDriveItemsTable.POSITION).ascending(),
                        new OrderByClause(MiDriveItemsTable.COLUMN).ascending())
                .queryAs(new BaseQuery<>(new Column[]{MiDriveItemsTable.ID, MiDriveItemsTable.PAGE_ID,
                        MiDriveItemsTable.POSITION, MiDriveItemsTable.COLUMN, MiDriveItemsTable.WIDTH}))
                .map(item -> buildItem(builder, item)).toList().blockingGet();

        return beforeItems.toArray(new VideoSegment[beforeItems.size()]);
    }

    public int queryPageId(SQLiteDatabase db, long pageId) {
        Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_page_mi_drive_id", driveId)
                .whereEquals("mi_drive_page_id", pageId)
                .queryDatabase(db, "mi_drive_pages",
                        new String[]{MiDrivePagesTable.POSITION.qualifiedName()});

        try {
            if (cursor.moveToNext()) return cursor.getInt(0);
        } finally {
            cursor.close();
        }

        // -1 means no page with that id exists in this drive.
        return -1;
    }
}
