package unnamed;

import java.util.concurrent.locks.Lock;

/**
 * Fetches the list of the user's drives with their members and merges it (MiDriveListMerger): new
 * and changed drives are stored, and drives and members that the server no longer lists go.
 */
public final class MiDriveSyncTask implements ChallengeAction {
    private static final String TAG = "SyncMiDrives";

    @Override
    public SyncResult run(TaskContext context) {
        Lock lock = context.getLock();
        lock.lock();
        try {
            NamedValue<MiDriveHolder> response = context.getApiClient().get("/familydrive", MiDriveHolder.class, null);
            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                context.runInTransaction(new MiDriveListMerger(response.value));
                return SyncResult.Ok;
            }
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: %s", response.contentLength);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: %s", statusCode);
                return SyncResult.ServerError;
            }
            Logger5.error(TAG, "unexpected response: %s", statusCode);
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }
}
