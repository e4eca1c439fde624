package unnamed;

/**
 * Brings the drives up to date after a push message: the drives with pending work, or one drive's
 * comments or items. With wait, the task runs on the calling thread; otherwise on the sync
 * executor.
 */
public final class SyncRequestHandler {
    public static final SyncRequestHandler INSTANCE = new SyncRequestHandler();

    public static SyncRequestHandler getInstance() {
        return INSTANCE;
    }

    public void refreshDrives(boolean wait) {
        submit(new DriveSyncTask(), wait);
    }

    public void refreshDriveComments(long driveId, boolean wait) {
        submit(new RefreshMiDriveCommentsTask(driveId), wait);
    }

    public void refreshDriveContent(long driveId, boolean wait) {
        submit(new RefreshMiDriveItems(driveId, false), wait);
    }

    public void submit(ChallengeAction task, boolean wait) {
        if (wait) {
            SyncManager.getInstance().submitRequest(task);
        } else {
            SyncManager.getInstance().submitAsync(task);
        }
    }
}
