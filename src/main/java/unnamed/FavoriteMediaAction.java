package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Marks items as favorites or not: each item whose favourite (the state's bit 128) changes gets the
 * new mark and the "changed locally" flag (SYNC_FAVORITE), which SyncFavoriteAction sends to the cloud.
 */
public final class FavoriteMediaAction implements ChallengeAction, DatabaseTransaction {

    public final FavoriteMediaArgs args;

    public FavoriteMediaAction(FavoriteMediaArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase database, SyncContext context) {
        long favorite = args.isFavorite() ? 1L : 0L;
        long count = FileIdColumn.getTable().update(database)
                .where(FileIdColumn.ID.in(args.getMediaItemIds()).and(args.isFavorite() ? FileIdColumn.STATE.lacksFlags(0x80) : FileIdColumn.STATE.hasAnyFlag(0x80)))
                .set(new EntryBuilder()
                        .putLong(FileIdColumn.FAVORITE, favorite)
                        .putLong(FileIdColumn.SYNC_FAVORITE, 1L)
                        .put(FileIdColumn.SYNC_FLAGS, FileIdColumn.SYNC_FLAGS.bitOr(2))
                        .put(FileIdColumn.STATE, args.isFavorite() ? FileIdColumn.STATE.bitOr(0x80) : FileIdColumn.STATE.clearBits(0x80)))
                .execute();
        if (count != 0) {
            context.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
            context.markDirty(SyncEvent.FAVORITES_CHANGED);
        }
    }
}
