/*
 * Flags one media item for a metadata refresh by setting bit 16 of its sync flags inside a
 * transaction, then marks a media-item change event and logs how many rows changed.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class RefreshMediaItemAction implements ChallengeAction {
    public final long mediaItemId;

    public RefreshMediaItemAction(long mediaItemId) {
        this.mediaItemId = mediaItemId;
    }

    @Override
    public SyncResult run(TaskContext di) {
        di.runInTransaction(this::refreshMetadata);

        return SyncResult.Ok;
    }

    private void refreshMetadata(SQLiteDatabase db, SyncContext context) {
        // bitOr keeps the existing flags and adds bit 16; updated is 0 when no row has that id,
        // and the change event is marked anyway.
        int updated = Columns.update()
                .on(db)
                .set(new EntryBuilder()
                        .put(FileIdColumn.SYNC_FLAGS, FileIdColumn.SYNC_FLAGS.bitOr(16)))
                .where(FileIdColumn.ID.equal(mediaItemId))
                .execute();

        context.markDirty(SyncEvent.MEDIA_ITEM_CHANGED);

        Logger3.info("RefreshMediaItem", "scheduled metadata refresh for media item id=%s updated=%s", mediaItemId, updated);
    }
}
