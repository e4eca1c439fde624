/*
 * Brings the SIMILAR_ITEM_ID column of media rows in line with a newly computed mapping, inside a
 * database transaction. It builds the target map from featured items' similarPhotos and
 * similarIdByItem. It then loads the current values of rows whose SIMILAR_ITEM_ID is one of the
 * new similar ids. Every id whose old and new values differ is updated and logged, and the media
 * items content URI is added to the context.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SimilarItemsMerger implements DatabaseTransaction {

    public final Map<Long, MediaItem5> itemsById;
    public final Map<Long, Long> similarIdByItem;

    public SimilarItemsMerger(Map<Long, MediaItem5> itemsById, Map<Long, Long> similarIdByItem) {
        this.itemsById = itemsById;
        this.similarIdByItem = similarIdByItem;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext context) {
        Map<Long, Long> itemsToUpdate = indexSimilarPhotos(this.itemsById);
        Map<Long, Long> existingItems = loadSimilarIds(db);

        // The statement is prepared once and reused for every changed id: it sets SIMILAR_ITEM_ID,
        // filtered by a CLOUD_ID condition.
        StatementBinder statement = FileIdColumn.table().update(db)
                .set(new EntryBuilder().addAll(new Column[]{FileIdColumn.SIMILAR_ITEM_ID}))
                .where(FileIdColumn.CLOUD_ID.equal(JsonValue.ofCachedInt(0)))
                .prepare();

        MediaItemRecord3 entity = new MediaItemRecord3(new Column[]{FileIdColumn.SIMILAR_ITEM_ID});
        // Both key sets are combined so ids found only in the database are written as null, and
        // ids found only in the target map get their new value.
        Set<Long> idSet = new HashSet<Long>();
        idSet.addAll(existingItems.keySet());
        idSet.addAll(itemsToUpdate.keySet());
        for (Long itemId : idSet) {
            Object oldSimilarId = existingItems.get(itemId);
            Object newSimilarId = itemsToUpdate.get(itemId);
            // Example: stored {5→10}, target {5→10, 6→10}; only id 6 is written. If the target
            // lacked 5, id 5 would be written with null.
            if (!ObjectUtils.equalsNullSafe(oldSimilarId, newSimilarId)) {
                // The new value, possibly null, goes into the single-column entity and is bound
                // before the id.
                entity.setParentFolderId((Long) newSimilarId);
                entity.bindValues(statement);
                // itemId fills the CLOUD_ID condition of the prepared WHERE clause.
                statement.bindNumber(0, itemId);
                statement.executeUpdateDelete();
                // The URI is added once for each changed row.
                context.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
                String oldValue = oldSimilarId == null ? "null" : String.valueOf(oldSimilarId);
                String newValue = newSimilarId == null ? "null" : String.valueOf(newSimilarId);
                Logger3.info("SimilarItemsMerger", "item (cloudId = %d) similar_item_id changed from %s to %s", new Object[]{itemId, oldValue, newValue});
            }
        }
    }

    public final Map<Long, Long> loadSimilarIds(SQLiteDatabase db) {
        final Map<Long, Long> items = new HashMap<>();
        // Only rows whose current SIMILAR_ITEM_ID appears among similarIdByItem's values are read,
        // so rows pointing elsewhere are never compared or cleared.
        FileIdColumn.table().newCounter(db).where(buildSimilarQuery())
                .select(new MediaItemRecord2(FileIdColumn.CLOUD_ID, FileIdColumn.SIMILAR_ITEM_ID))
                .forEach(new Rx3Consumer() {

                    @Override
                    public void run(MediaItemRecord2 item) throws Exception {
                        collectRow(items, item);
                    }

                });
        return items;
    }

    public static void collectRow(Map<Long, Long> items, MediaItemRecord2 row) throws Exception {
        // A later row with the same id replaces an earlier one.
        items.put(row.getId(), row.getSimilarId());
    }

    public final Map<Long, Long> indexSimilarPhotos(Map<Long, MediaItem5> items) {
        Map<Long, Long> similarItems = new HashMap<>();
        for (MediaItem5 item : items.values()) {
            // Only items whose similarState is exactly "featured" and whose similarPhotos is not
            // null contribute.
            if (item != null && item.similarPhotos != null && "featured".equals(item.similarState)) {
                // When fileId has no entry this is null, so the item's similar photos are targeted
                // to null.
                Long similarId = (Long) this.similarIdByItem.get(item.fileId);
                for (Long similarItemId : item.similarPhotos) {
                    // If a photo is listed under two featured items, the one iterated last wins.
                    similarItems.put(similarItemId, similarId);
                }
            }
        }
        return similarItems;
    }

    private SqlExpression buildSimilarQuery() {
        return FileIdColumn.SIMILAR_ITEM_ID.in(this.similarIdByItem.values());
    }

}
