package unnamed;

import java.util.concurrent.locks.Lock;

/**
 * Removes from the cloud, one item at a time, the captions that were cleared locally: the user's
 * own items whose caption still has to be synced and is now empty. The answer is handled as
 * CaptionSyncTask2 handles an update.
 */
public class CaptionDeleteSyncTask implements ChallengeAction {
    public long localId;
    public long cloudId;

    private boolean loadNextCaption(TaskContext context) {
        MediaItemRecord3 record = FileIdColumn.select(context.getDatabase())
                .where(FileIdColumn.SYNC_CAPTION.notEqual(0L)
                        .and(FileIdColumn.OWNER_ID.equal(-1L))
                        .and(FileIdColumn.CLOUD_ID.isNotNull())
                        .and(FileIdColumn.CAPTION.isNull().or(FileIdColumn.CAPTION.equal(""))))
                .queryAs(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID))
                .map(MediaItemRecord3::new)
                .firstOrDefault(null);
        if (record == null) {
            return false;
        }
        localId = record.getId();
        cloudId = record.getCloudId();
        return true;
    }

    private SyncResult deleteCaption(TaskContext context) {
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            ResponseHeaders response = context.getApiClient().delete("/mediaitems/" + cloudId + "/caption", null);
            int statusCode = response.getStatusCode();
            if (statusCode == 404) {
                context.finishStep(new MediaItemNotFound(localId));
            } else if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warning("SyncDeleteCaption", "network error: " + response.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(statusCode)) {
                Logger5.warning("SyncDeleteCaption", "server error: " + statusCode);
                return SyncResult.ServerError;
            } else {
                boolean success = statusCode == 200;
                if (!success) {
                    Logger5.error("SyncDeleteCaption", "unexpected response: " + statusCode);
                }
                context.finishStep(new MediaCaptionUpdate(localId, null, success));
            }
        } finally {
            lock.unlock();
        }
        return SyncResult.Ok;
    }

    @Override
    public SyncResult run(TaskContext context) {
        while (loadNextCaption(context)) {
            SyncResult result = deleteCaption(context);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
        return SyncResult.Ok;
    }
}
