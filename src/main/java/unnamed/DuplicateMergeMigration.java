/*
 * Merges local media rows that share a duplicate key, all within one transaction. Rows with a file
 * hash, a file size and owner id -1 are grouped by DuplicateKey. Within each group, every later
 * snapshot is compared with the earlier ones still present: it is merged into the first match, or
 * stripped of its local ids when only the media store id agrees. With debug settings on, surplus
 * cloud ids per group are collected and logged in batches, and run reports SyncResult.Ok.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.brirotix.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DuplicateMergeMigration implements ChallengeAction {

    public DuplicateMergeMigration() {
    }

   /**
    * Appends a snapshot of the row to the list for its key, creating the list on the first
    * occurrence, so each list keeps query order.
    */
   public static void groupByKey(HashMap<DuplicateKey, ArrayList<MediaItemSnapshot>> map, MediaItemRecord2 itemSource) throws Exception {
        DuplicateKey key = new DuplicateKey(itemSource);

        MediaItemSnapshot sourceSnapshot = new MediaItemSnapshot(itemSource);
        ArrayList<MediaItemSnapshot> values = map.get(key);
        if (values == null) {
            values = new ArrayList();
            map.put(key, values);
        }
        values.add(sourceSnapshot);
    }



    private void mergeInTransaction(TaskContext context, SQLiteDatabase db, SyncContext syncContext) {
        mergeDuplicates(context.getContext(), db, syncContext);
    }

    @Override
    public SyncResult run(TaskContext context) {
        // Every merge and flag update runs inside the one transaction the context opens, with its
        // database and sync context passed through.
        context.runInTransaction((db, syncContext) -> mergeInTransaction(context, db, syncContext));
        return SyncResult.Ok;
    }

    /**
     * Returns true unless both cloud ids are set and differ, exactly one side has state bit 65536,
     * or both media store ids are set and differ; a null id matches anything. Example: cloud ids 5
     * and null with equal bits give true.
     */
    public final boolean isDuplicate(MediaItemSnapshot a, MediaItemSnapshot b) {
        if (a.getCloudId() != null && b.getCloudId() != null && !a.getCloudId().equals(b.getCloudId())) {
            return false;
        }
        if ((a.getState() & 65536) != 0 && (b.getState() & 65536) == 0) {
            return false;
        }
        if ((a.getState() & 65536) == 0 && (b.getState() & 65536) != 0) {
            return false;
        }
        if (a.getMediaStoreId() != null && b.getMediaStoreId() != null && !a.getMediaStoreId().equals(b.getMediaStoreId())) {
            return false;
        }
        return true;
    }

    public final void mergeDuplicates(Context context, SQLiteDatabase db, SyncContext syncContext) {
        HashMap<DuplicateKey, ArrayList<MediaItemSnapshot>> map = new HashMap<>();
        MediaItemsTable.query(db)
                .where(FileIdColumn.FILE_HASH.isNotNull().and(FileIdColumn.FILE_SIZE.isNotNull())
                        .and(FileIdColumn.OWNER_ID.equal(-1L)))
                .queryAs(new MediaItemRecord2(FileIdColumn.FILE_HASH, FileIdColumn.FILE_SIZE, FileIdColumn.ID,
                        FileIdColumn.CLOUD_ID, FileIdColumn.LOCAL_ITEM_ID, FileIdColumn.STATE))
                .forEach(sourceSnapshot -> groupByKey(map, sourceSnapshot));

        ArrayList<Long> duplicateCloudIds = new ArrayList<>();

        for (ArrayList<MediaItemSnapshot> snapshots : map.values()) {
            int n = snapshots.size();

            // Index 0 has nothing before it; item i is checked against earlier slots in order and
            // stops at the first that merges or shares a media store id.
            for (int i = 1; i < n; i++) {
                MediaItemSnapshot itemToBeRemoved = snapshots.get(i);
                for (int j = 0; j < i; j++) {
                    MediaItemSnapshot other = snapshots.get(j);
                    if (other != null && isDuplicate(itemToBeRemoved, other)) {
                        Logger3.info("MergeDuplicates", "merge from=%s to=%s", itemToBeRemoved, other);
                        MediaItemMerger3 merger = new MediaItemMerger3(context,
                                other.getId(), itemToBeRemoved.getId());
                        merger.execute(db, syncContext);

                        // The merged snapshot takes slot i and slot j is emptied, so later items
                        // meet the combined record once, at its new position, and skip the null
                        // slot.
                        snapshots.set(i, other.mergeWith(itemToBeRemoved));
                        snapshots.set(j, null);
                        break;
                    } else if (other != null && other.getMediaStoreId() != null && other.getMediaStoreId().equals(itemToBeRemoved.getMediaStoreId())) {
                        Logger3.info("MergeDuplicates", "remove local item id a=%s b=%s", itemToBeRemoved, other);
                        MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, Collections.singleton(itemToBeRemoved.getId()), 0,
                                12);
                        snapshots.set(i, itemToBeRemoved.withoutLocalIds());
                        break;
                    }
                }
            }

            if (App.settings.isDebugEnabled()) {
                int mediaCloudIds = 0;

                ArrayList<Long> cloudIds = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    MediaItemSnapshot snapshot = snapshots.get(i);
                    if (snapshot != null && snapshot.getCloudId() != null && !cloudIds.contains(snapshot.getCloudId())) {
                        cloudIds.add(snapshot.getCloudId());
                    }
                    if (snapshot != null && snapshot.getMediaStoreId() != null) {
                        mediaCloudIds++;
                    }
                }
                // Each group keeps at least one cloud id; ids beyond the count of snapshots
                // holding a media store id are surplus. Example: cloud ids [A, B, C] with one
                // media store id adds B and C.
                mediaCloudIds = Math.max(1, mediaCloudIds);
                if (cloudIds.size() > mediaCloudIds) {
                    duplicateCloudIds.addAll(cloudIds
                            .subList(mediaCloudIds, cloudIds.size()));
                }
            }
        }

        if (App.settings.isDebugEnabled() && duplicateCloudIds.size() != 0) {
            String serviceUrl = ServiceLocator.getInstance().getOldEndpoint();
            String sessionKey = ServiceLocator.getInstance().getSessionKey();
            Logger3.info("MergeDuplicates", "there were %d cloud duplicates; execute the following request to delete them:", duplicateCloudIds.size());
            int n = duplicateCloudIds.size();
            int batchSize = 250;
            // Ceiling division: 250 ids give one batch, 251 give two, the second holding a single
            // id.
            int batches = 1 + (n - 1) / batchSize;
            for (int i = 0; i < batches; i++) {
                JsonObject deleteMediaItemIdsBatch = new JsonObject();
                deleteMediaItemIdsBatch.addProperty("deleteMediaItemIds",
                        StringUtils.join(",", duplicateCloudIds
                                .subList(i * batchSize, Math.min(n, (i + 1) * batchSize))));

                Logger3.verbose("MergeDuplicates", "[%d] curl -i '%s/mediaitems/delete' -H 'x-brirotix-session-key: %s' -H 'accept: application/json' -H 'content-type: application/json' -d '%s'",
                        i, serviceUrl, sessionKey, deleteMediaItemIdsBatch.toString());
            }
        }
    }
}
