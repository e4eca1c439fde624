/*
 * Sync action that, inside a transaction, strips title and text from media items and sets desired
 * state 0 on text cards for a set of drive ids. run opens the transaction and calls
 * removeTextCards, which first narrows the ids with queryIds and then runs two updates. Each
 * update that changes rows logs, sends an editor event and marks the sync context dirty. A
 * notification with the combined count ends every run, even when nothing changed.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.List;

public final class TextCardRemover implements ChallengeAction {
    public final DriveIdsSource itemSource;

    public TextCardRemover(DriveIdsSource segmentBuilder) {
        this.itemSource = segmentBuilder;
    }

    /**
     * Two passes over the same ids. Items with a media item lose their title and text. Items without
     * one (text cards) get DESIRED_STATE cleared.
     */
    private void removeTextCards(TaskContext taskContext, SQLiteDatabase db, SyncContext syncContext) {
        // Ids the joined role filter drops never reach either update.
        List<Long> itemIds = queryIds(db, itemSource.getDriveIds());
        // Only items with a media item that still carry a title or text match, so a repeated run
        // counts zero here. Each matched row also gets SYNC_TEXT set to 1.
        int textOverlayRemoved = MiDriveItemsTable.getTable()
                .update(db)
                .where(MiDriveItemsTable.ID.in(itemIds).and(MiDriveItemsTable.MEDIA_ITEM_ID.isNotNull()).and(MiDriveItemsTable.TITLE.isNotNull().or(MiDriveItemsTable.TEXT.isNotNull())))
                .set(new EntryBuilder()
                        .put(MiDriveItemsTable.TITLE, JsonValue.nullValue())
                        .put(MiDriveItemsTable.TEXT, JsonValue.nullValue())
                        .putLong(MiDriveItemsTable.SYNC_TEXT, 1L))
                .execute();
        if (textOverlayRemoved != 0) {
            Logger5.info("RemoveTextCards", "removed text cards from items: count=%s", textOverlayRemoved);
            EditorEvents.getRemoveTextOverlayEvent().next(textOverlayRemoved).send();
            syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            syncContext.markDirty(FactoryRegistry.TEXT_OVERLAY_REMOVED);
        }
        // Second pass: text cards, those with no media item, get DESIRED_STATE set to 0.
        int textCardRemoved = MiDriveItemsTable.getTable()
                .update(db)
                .where((MiDriveItemsTable.ID.in(itemIds)).and(MiDriveItemsTable.MEDIA_ITEM_ID.isNull()))
                .set(new EntryBuilder().putLong(MiDriveItemsTable.DESIRED_STATE, 0L))
                .execute();
        if (textCardRemoved != 0) {
            Logger5.info("RemoveTextCards", "removed text cards: count=%s", textCardRemoved);
            EditorEvents.getRemoveTextCardEvent().next(textCardRemoved).send();
            syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            syncContext.markDirty(FactoryRegistry.TEXT_CARD_REMOVED);
        }
        // The two passes split on whether MEDIA_ITEM_ID is null, so no row is counted twice; three
        // ids, two media items with titles and one card, give 2 + 1 = 3.
        showRemoveNotification(taskContext, textOverlayRemoved + textCardRemoved);
    }

    private void showRemoveNotification(TaskContext taskContext, int removedCount) {
        // The plural form and the inserted number both come from removedCount, so a count of zero
        // still produces a message.
        taskContext.getUi().builder().setSubtitle(FormattedText2.ofPlural(R.plurals.remove_text_cards_notification, removedCount, removedCount)).show();
    }

    /**
     * Keeps ids from driveIds whose joined member role is 0 or 1, or whose joined FileIdColumn id
     * is -1; blockingGet makes the caller wait for the full list.
     */
    public final List<Long> queryIds(SQLiteDatabase db, long[] driveIds) {
        return MiDriveItemsTable.getWritableTable(db)
                .joins(MiDriveItemsTable.createMiDriveColumnValues(), MiDriveItemsTable.createMiDriveItemValues(), ColumnSet.columns())
                .where((MiDriveItemsTable.ID.in(driveIds))
                        .and(MemberTable.role.in(0L, 1L).or(FileIdColumn.ID.equal(-1L))))
                .queryAs(new MediaItemQuery(new Column[]{MiDriveItemsTable.ID}))
                .map(MediaItemQuery::getId)
                .toList()
                .blockingGet();
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        taskContext.runInTransaction((db, context) -> {
            removeTextCards(taskContext, db, context);
        });
        // Ok is returned without checking the counts, so a run that changes nothing still
        // succeeds.
        return SyncResult.Ok;
    }
}
