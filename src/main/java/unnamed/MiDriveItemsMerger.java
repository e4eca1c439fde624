/*
 * Merges one drive listing from the server into local tables inside a DatabaseTransaction. execute
 * takes the response's midrive collection, falling back to familydrive, logs its size and upserts
 * the drive row. It then merges contributors and, when refreshItems is set, pages and items. Each
 * merge step loads the stored rows into a map, upserts what the response holds, then hands that
 * map to a delete helper. mergePages ends by flagging the drive row if anything changed and
 * recomputing its unseen-item count.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.app.App;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MiDriveItemsMerger implements DatabaseTransaction {
    public final long cloudId;
    public final DriveFieldsHolder response;
    public final boolean refreshItems;
    /**
     * A single ContentValues is handed to every upsert helper during a merge, instead of a new one
     * per row.
     */
    public ContentValues contentValues = new ContentValues();
    /**
     * Row id of the drive written by the latest execute. It stays 0 on an instance that has not
     * merged a drive yet.
     */
    public long mergedLayoutId;


    public MiDriveItemsMerger(long cloudId, DriveFieldsHolder response, boolean refreshItems) {
        this.cloudId = cloudId;
        this.response = response;
        this.refreshItems = refreshItems;
    }

    @Override
    public void execute(@NonNull SQLiteDatabase db, @NonNull SyncContext context) {
        EntryIndex entryIndex = context.getService(EntryIndex.class);
        // The sync check uses mergedLayoutId as it stands before this run's upsert, so on a new
        // instance it looks up id 0.
        EntryCache entryCache = entryIndex.getOrCreate(mergedLayoutId);
        if (entryCache.isInSync()) {
            Logger5.debug("MergeMiDriveItemsResponse", "skipped midrive layout from server because it's in sync");
            return;
        }

        PhotoCollection midrive = this.response != null ?
            (this.response.midrive != null ? this.response.midrive : this.response.familydrive) : null;
        int contributors = 0;
        int pages = 0;
        int items = 0;
        int emptyPages = 0;
        if (midrive != null) {
            if (midrive.contributors != null) {
                contributors = midrive.contributors.size();
            }

            if (midrive.pages != null) {
                pages = midrive.pages.size();

                // Example: pages holding 3 items, a null page and an empty list give pages=3,
                // items=3, emptyPages=2. A page that adds no items counts as empty whether it is
                // null, has null items or has none.
                for (PageData pageData : midrive.pages) {
                    int itemsAfterPage = items;
                    if (pageData != null && pageData.items != null) {
                        itemsAfterPage = items + pageData.items.size();
                    }

                    if (itemsAfterPage == items) {
                        ++emptyPages;
                    }

                    items = itemsAfterPage;
                }
            }
        }

        Logger5.debug("MergeMiDriveItemsResponse", "midrive cloudId=%d members=%d pages=%d items=%d emptyPages=%d",
            cloudId, contributors, pages, items, emptyPages);
        HashMap<Long, CachedDrive> driveMap = MiDriveDbHelper.loadDrivesByCloudId(db, cloudId);
        if (midrive != null) {
            CachedDrive existingLayout = driveMap.get(this.cloudId);
            // existingLayout is null when no stored drive has this cloud id, and upsertDrive
            // receives that null.
            mergedLayoutId = MiDriveDbHelper.upsertDrive(db, context, contentValues, existingLayout, midrive, null, 3);
            this.mergeContributors(db, context, mergedLayoutId, midrive);
            // Without refreshItems, only the drive row and its contributors are merged here.
            if (this.refreshItems) {
                this.mergePages(db, context, mergedLayoutId, midrive);
            }
        }
        // Runs whether or not the response carried a collection, using the map loaded before the
        // upsert.
        MiDriveDbHelper.deleteUnvisitedDrives(db, context, driveMap);
    }

    private void mergeContributors(
        @NonNull SQLiteDatabase db, @NonNull SyncContext ctx, long layoutId, @Nullable PhotoCollection midrive) {
        List<FamilyMember> contributors = midrive != null ? midrive.contributors : null;
        if (contributors == null) {
            contributors = Collections.emptyList();
        }

        HashMap<Long, CacheEntry> contributorCacheEntryMap = MiDriveMemberSync.loadMembersById(db, layoutId);

        HashSet<Long> visitedIds = new HashSet<>(contributors.size());

        for (FamilyMember contributor : contributors) {
            if (contributor == null) {
                continue;
            }

            Long contributorId = contributor.contributorId;

            // A repeated contributor id is skipped, so only the first entry for an id is upserted.
            if (!visitedIds.add(contributorId)) {
                continue;
            }

            // cacheEntry is null for a contributor with no stored row.
            CacheEntry cacheEntry = contributorCacheEntryMap.get(contributorId);
            MiDriveMemberSync.upsertMember(db, ctx, contentValues, layoutId, cacheEntry, contributor);
        }

        MiDriveMemberSync.deleteUnmatchedMembers(db, ctx, contributorCacheEntryMap);
    }

    public final void mergePages(
        @NonNull SQLiteDatabase db, @NonNull SyncContext ctx, long layoutId, @Nullable PhotoCollection driveItem) {
        List<PageData> pages = driveItem != null ? driveItem.pages : null;
        if (pages == null) {
            pages = Collections.emptyList();
        }

        Map<String, PageRecord> pageMap = PageStore.loadPagesById(db, layoutId);
        HashSet<String> pageIdSet = new HashSet<>(pages.size());
        HashMap<Long, Long> itemMediaMap = MediaItemMergeHelper.mapCloudIdsToItemIds(
            db, ctx, MediaItemMergeHelper.collectFileIds(driveItem));
        HashMap<String, EncodeJob> itemCacheMap = DriveItemDao.loadItemsByDriveId(db, layoutId);
        boolean keepExisting = PageStore.hasLocalPages(db, layoutId);
        // ownedItemIds spans all pages, so an item id already placed on an earlier page is treated
        // as a duplicate on any later one.
        HashSet<String> ownedItemIds = new HashSet<>(driveItem != null ? driveItem.totalCount : 0);
        // A one-element array, so upsertPage can change the counter that items then read through
        // orderCounter[0].
        long[] orderCounter = new long[]{0L};
        boolean changed = false;
        int pageOffset = 0;
        HashMap<Long, Long> itemToMediaMap = new HashMap<>();

        for (PageData page : pages) {

            if (page == null) {
                continue;
            }

            String pageId = page.pageId;
            if (pageId == null) {
                continue;
            }

            // A repeated pageId is skipped, so only the first page with an id is merged.
            if (!pageIdSet.add(pageId)) {
                continue;
            }

            PageRecord pageRecord = pageMap.get(pageId);

            // pageOffset grows only for pages that pass the checks above, so offsets count
            // accepted pages from 0 without gaps.
            changed |= PageStore.upsertPage( db, ctx, this.contentValues, layoutId, pageId, pageRecord, page, keepExisting, pageOffset++, orderCounter);

            List<PageData.PageItem> visitedItem = page.items;
            if (visitedItem == null) {
                visitedItem = Collections.emptyList();
            }

            for (PageData.PageItem pageItem : visitedItem) {
                if (pageItem == null) {
                    continue;
                }

                String cloudIdString = pageItem.itemId;
                if (cloudIdString == null) {
                    continue;
                }

                // A duplicate item is not upserted. Debuggable builds only log a warning naming
                // the collection and the duplicate item.
                if (!ownedItemIds.add(cloudIdString)) {
                    if (App.isDebuggable()) {
                        Logger5.warn(
                            "MergeMiDriveItemsResponse",
                            "execute to delete duplicate item: curl -i -X 'DELETE' -H 'X-BriroTix-Session-Key: %s' '%s/familydrive/%d/items/%d'",
                            ServiceLocator.getInstance().getSessionKey(),
                            ServiceLocator.getInstance().getOldEndpoint(),
                            driveItem != null ? driveItem.collectionId : 0L,
                            pageItem.collectionItemId);

                    }
                } else {
                    changed |= DriveItemDao.upsertItem(db, ctx, this.contentValues, layoutId, itemCacheMap, itemMediaMap, pageItem, orderCounter[0]);
                    // The entry is read from itemCacheMap after upsertItem, so the mapping
                    // reflects what that call left there.
                    EncodeJob job = itemCacheMap.get(cloudIdString);
                    if (job != null && job.parentId != null) {
                        itemToMediaMap.put(job.parentId, job.mediaItemId);
                    }
                }
            }

            // itemToMediaMap is never cleared, so each page's update sees parent-to-media pairs
            // from all earlier pages as well as its own.
            PageStore.updatePageItems(db, ctx, this.contentValues, pageRecord, page, itemToMediaMap);
        }

        changed |= PageStore.deleteUnvisitedPages(db, ctx, pageMap);
        changed |= DriveItemDao.deleteUnmarkedItems(db, ctx, itemCacheMap);


        // changed gathers the results of every upsert and delete above. Only when one of them
        // reports true is SYNC_LAYOUT set to 1 on the drive row.
        if (changed) {
            UpdateBuilder driveUpdate = ColumnSet.getTable().update(db);
            EntryBuilder driveItemValues = new EntryBuilder();
            EntryBuilder driveItemBuilder = driveItemValues
                .put(ColumnSet.SYNC_LAYOUT, ColumnSet.SYNC_LAYOUT.literal(1L));
            driveUpdate.set(driveItemBuilder).where(ColumnSet.ID.equal(layoutId)).execute();
        }

        // Runs even when nothing changed.
        this.updateUnseenCount(db, layoutId);
    }

    public long getMergedLayoutId() {
        return mergedLayoutId;
    }

    public final void updateUnseenCount(@NonNull SQLiteDatabase db, long driveId) {
        int totalItems = (new QueryBuilder2()).whereEquals("mi_drive_item_mi_drive_id", driveId).whereNotZero("mi_drive_item_is_new").count(db, "mi_drive_items");
        QueryBuilder2 driveBuilder = (new QueryBuilder2()).setTable("mi_drives").whereEquals("mi_drive_id", driveId);
        Cursor c = driveBuilder.queryTable(db, new String[]{"mi_drive_locally_viewed_items", "mi_drive_unseen_items"});

        // If the drive row is missing, both values stay 0.
        int localViewed = 0;
        int unseenCount = 0;

        try {
            if (c.moveToNext()) {
                localViewed = c.getInt(0);
                unseenCount = c.getInt(1);
            }
        } finally {
            c.close();
        }

        // Example: 10 new items with 4 viewed locally give 6 unseen, and 3 new with 5 viewed
        // clamps to 0. The row is written only when this result differs from the stored count.
        localViewed = Math.max(totalItems - localViewed, 0);
        if (unseenCount != localViewed) {
            ContentValues cv = new ContentValues();
            cv.put("mi_drive_unseen_items", localViewed);
            driveBuilder.updateTable(db, cv);
        }
    }
}
