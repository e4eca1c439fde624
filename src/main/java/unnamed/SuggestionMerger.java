/*
 * Merges an incoming array of suggested actions into the drive suggestions table. Actions are
 * indexed by suggestionId, which serves as the merge id. scanExisting then walks every stored row:
 * it updates rows whose mapped values differ, counts unchanged ones, deletes rows with no matching
 * action, and records merge id to row id for each row it keeps. insertNew afterwards inserts each
 * action that has no recorded row, unless its response is declined. MergeStats counts each outcome
 * and is logged at the end.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.sync.contract.SuggestionUris;

public final class SuggestionMerger implements DatabaseTransaction {
    public final MergeStats stats = new MergeStats();
    public final LongSparseArray<SuggestedAction> actionsByMergeId;
    public final LongSparseArray<Long> mergeIdToSuggestionId = new LongSparseArray<>();
    public final ValueBinder binder = new ValueBinder();

    public SuggestionMerger(@Nullable SuggestedAction[] information) {
        this.actionsByMergeId = indexByMergeId(information);
    }

    @NonNull
    public static LongSparseArray<SuggestedAction> indexByMergeId(@Nullable SuggestedAction[] actions) {
        // A null array gives an empty index; when suggestionId values repeat, the later action
        // replaces the earlier one.
        final int count = actions != null ? actions.length : 0;
        final LongSparseArray<SuggestedAction> result = new LongSparseArray<>();
        for (int i = 0; i < count; i++) {
            final SuggestedAction action = actions[i];
            result.put(action.suggestionId, action);
        }
        return result;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {
        // total counts incoming actions, not stored rows, and keeps growing across repeated
        // execute calls.
        stats.total += actionsByMergeId.size();
        scanExisting(db, ctx);
        // Must follow scanExisting, because it relies on mergeIdToSuggestionId to skip actions
        // already matched to rows. For actions 5 and 7 against rows with merge ids 5 and 9, row 5
        // is updated or left unchanged, row 9 is deleted, and action 7 is inserted unless
        // declined.
        insertNew(db, ctx);
        Logger5.log("SuggestionMerger", "%s: merge stats=%s", SuggestionMerger.class.getName(), stats);
    }

    public static class MergeStats {
        public int total;
        public int deleted;
        public int updated;
        public int unchanged;
        public int inserted;

        @Override
        public String toString() {
            return "{ all=" + total + " deleted=" + deleted + " updated=" + updated
                    + " unchanged=" + unchanged + " inserted=" + inserted + "}";
        }
    }

    public final void scanExisting(SQLiteDatabase db, SyncContext ctx) {
        final Column[] columns = binder.columns();
        final CollectionRecord record = new CollectionRecord(columns);
        final Column[] projection = SortCriteria.combine(new Column[]{DriveSuggestionsSchema.idColumn}, columns);

        // One prepared update is reused for every row, with only its bound values changing.
        final StatementBinder existingSt = DriveSuggestionsSchema.getTable()
                .selectFrom(db)
                .set(new EntryBuilder().addAll(columns))
                .where(DriveSuggestionsSchema.idColumn.equal(JsonValue.ofCachedInt(0)))
                .prepare();

        DriveSuggestionsSchema.getTable()
                .newCounter(db)
                .withProjection(new DownloadItem(projection))
                .forEach(i -> mergeExisting(record, existingSt, ctx, db, i));
    }

    public final void mergeExisting(CollectionRecord record, StatementBinder existingSt, SyncContext ctx,
                               SQLiteDatabase db, DownloadItem i) throws Exception {
        // The value read with getSize is used as the merge id to look up the incoming action.
        final long mergeId = i.getSize();
        final SuggestedAction action = actionsByMergeId.get(mergeId);
        if (action != null) {
            final long suggestionId = i.getId();
            binder.mapInto(i, action, record);
            // Rows whose mapped values equal the stored ones are left alone, with no write and no
            // URI added.
            if (!record.sameValuesAs(i)) {
                record.bindValues(existingSt);
                existingSt.bindLong(0, suggestionId);
                existingSt.executeUpdateDelete();
                ctx.addUri(SuggestionUris.contentUri());
                Logger5.log("SuggestionMerger", "updated suggestion id=%d mergeId=%d", suggestionId, mergeId);
                stats.updated++;
            } else {
                stats.unchanged++;
            }
            // Recorded for both updated and unchanged rows, so insertNew skips them.
            mergeIdToSuggestionId.put(mergeId, suggestionId);
        } else {
            // looks like this suggestion has been deleted, remove it as well
            stats.deleted += DriveSuggestionsSchema.getTable()
                    .newDeleter(db)
                    .where(DriveSuggestionsSchema.cloudIdColumn.equal(mergeId))
                    .execute();
            ctx.addUri(SuggestionUris.contentUri());
            Logger5.log("SuggestionMerger", "deleted suggestion mergeId=%d", mergeId);
        }
    }

    public final void insertNew(SQLiteDatabase db, SyncContext ctx) {
        final Column[] columns = binder.columns();
        final CollectionRecord record = new CollectionRecord(columns);
        final StatementBinder insertSt = DriveSuggestionsSchema.getTable()
                .newQuery(db)
                .setValues(new EntryBuilder().addAll(columns))
                .prepare();

        for (int i = 0; i < actionsByMergeId.size(); i++) {
            final SuggestedAction action = actionsByMergeId.valueAt(i);
            // Actions already matched to a row are skipped, and declined actions with no row are
            // never inserted.
            if ((action != null) && (mergeIdToSuggestionId.get(action.suggestionId) == null)) {
                if (!action.userResponse.equals(RsvpStatus.declined())) {
                    final long mergeId = action.suggestionId;
                    binder.mapInto(null, action, record);
                    record.bindValues(insertSt);
                    final long id = insertSt.executeInsert();
                    mergeIdToSuggestionId.put(mergeId, id);
                    ctx.addUri(SuggestionUris.contentUri());
                    Logger5.log("SuggestionMerger", "new suggestion id=%d mergeId=%d", id, mergeId);
                    stats.inserted++;
                }
            }
        }
    }
}
