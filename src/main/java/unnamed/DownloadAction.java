package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Downloads media items to the device: each is marked wanted on the device (flag 8), which makes
 * the download task (FactoryRegistry.factory15) fetch its file.
 */
public final class DownloadAction implements ChallengeAction, DatabaseTransaction {

    public final MediaActionArgs args;

    public DownloadAction(MediaActionArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        if (args.getMediaItemIds().length != 0) {
            context.runInTransaction(this);
        }
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, Utilities.toLongList(args.getMediaItemIds()), 8, 8);
    }
}
