package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.downloads.DownloadNotificationService;

/**
 * Downloads media items to the device: each is marked wanted on the device (flag 8) and saved
 * there (0x4000, which a delete's abort clears and the download notification counts), which makes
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
            DownloadNotificationService.start(context.getContext()); // its notification shows the download
        }
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        MediaItemMergeHelper.updateMediaItemFlags(db, syncContext, Utilities.toLongList(args.getMediaItemIds()), 8 | 0x4000, 8 | 0x4000);
    }
}
