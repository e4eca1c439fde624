/*
 * Merges a batch of media items, keyed by cloud id, into the local database and then brings
 * related tables in line. The result map built before construction pairs each requested id with
 * its fetched item. Records are matched by cloud id and written by a SyncedMediaWriter.
 * flushChanges runs after the base flush to sync tags and collections, clean up, check response
 * codes and merge similar items.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class MergeBulkOperation extends MediaItemMerger<MediaItem5> {

    public final MediaItemChanges changes;
    public boolean wasCancelled;

    public MergeBulkOperation(MediaItemChanges changes, Collection<Long> mergeIds) {
        super(buildResultMap(changes, mergeIds));
        this.changes = changes;
    }

    /**
     * Every requested id gets an entry, with null when changes is null or has no entry for it;
     * repeated ids collapse into one key.
     */
    public static Map<Long, MediaItem5> buildResultMap(MediaItemChanges changes, Collection<Long> mergeIds) {
        final HashMap<Long, MediaItem5> result = new HashMap<>(mergeIds.size());
        for (Long mergeId : mergeIds) {
            MediaItemChanges.MediaItemChange change = changes != null ? changes.get(mergeId) : null;
            result.put(mergeId, change != null ? change.mediaItem : null);
        }
        return result;
    }

    @Override
    public Long getMergeId(MediaItemRecord2 record) {
        return record.getCloudId();
    }

    @Override
    public ItemBinder<MediaItem5> createMerger(SyncContext context) {
        return new SyncedMediaWriter(context, false);
    }

    @Override
    public void onInserted(long merged) {
        // Any insert sets this flag, which makes flushChanges mark the items factory dirty.
        wasCancelled = true;
    }

    @Override
    public void onDuplicate(long mergeId, Long merged) {
        addLocalCopyId(mergeId);
    }

    @Override
    public void flushChanges(SQLiteDatabase db, SyncContext context) {
        // The base flush runs before the follow-up syncs, which read getIdMap() afterwards.
        super.flushChanges(db, context);

        if (wasCancelled) {
            context.markDirty(FactoryRegistry.ITEMS);
        }

        Map<Long, Long> ids = getIdMap();
        // The tag, collection and cleanup steps run only when at least one id was mapped.
        if (ids.size() != 0) {
            MediaItemMergeHelper.syncTags(db, context, changes, ids);
            MediaItemMergeHelper.syncCollectionItems(db, context, changes, ids);
            MediaItemMergeHelper.syncLocalCollections(db, context, changes, ids);
            new Cleaner().clean(db, context);
        }

        if (changes != null) {
            for (Map.Entry<Long, MediaItemChanges.MediaItemChange> entry : changes.entrySet()) {
                Long cloudId = entry.getKey();
                // A null change counts as status 0, which is logged as unexpected; 200, 403 and
                // 404 pass silently.
                int statusCode = entry.getValue() != null ? entry.getValue().statusCode : 0;
                switch (statusCode) {
                    case 200:
                    case 403:
                    case 404:
                        break;
                    default:
                        Logger5.warn("MergeBulkResponse", "unexpected response for cloudId=%s statusCode=%s", cloudId, statusCode);
                }
            }

            // Similar items are merged only when changes is non-null, using the same id map as the
            // syncs above.
            new SimilarItemsMerger(getItems(), getIdMap()).execute(db, context);
        }
    }

    @Override
    public SqlExpression getSelection() {
        return FileIdColumn.QueryConditions.inIds(getMediaIds());
    }
}
