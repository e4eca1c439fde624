/*
 * A sync task that fetches the account's storage usage from the API and copies it into
 * AccountPreferences. run does nothing when no user is connected; otherwise it holds the task's
 * write lock across the request and the writes. On a 200 response it stores sizes and counts and
 * broadcasts a change when any setter reports one. It then saves used space in megabytes to the
 * sync live state. Network and server failures map to their own results, while any other status is
 * logged and reported as Ok.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;

import java.util.concurrent.locks.Lock;

public class StorageUsageRefresher implements ChallengeAction {

    /**
     * A null connection maps to Long.MIN_VALUE, so this returns false both with no user and with a
     * user whose id equals Long.MIN_VALUE.
     */
    public final boolean hasStorageUsage() {
        final UserProfile currentUser = ((MediaSession2) ServiceLocator.getAccountService()).getConnection();
        final long userId = currentUser != null ? currentUser.getUserId() : Long.MIN_VALUE;
        return (userId != Long.MIN_VALUE);
    }

    public final void updateStorageMb(long used) {
        // Integer division truncates, so 5,242,879 bytes becomes 4 and 5,242,880 becomes 5.
        final long val = used / (1024 * 1024); // bytes to megabytes

        ((PropertyEditor) CommonProperties.getSyncLiveState()
            .setUsedStorageMb(val))
            .commit();
    }

    @Override
    public SyncResult run(TaskContext c) {
        if (!hasStorageUsage()) {
            return SyncResult.Ok;
        }

        // The unlock sits in finally, so the lock is released on every return path and on
        // exceptions.
        Lock syncLock = c.getWriteLock();
        syncLock.lock();
        try {
            final NamedValue result = c.getApiClient().get("/accounts/storageusage", StorageUsageResponse.class, null);
            int statusCode = result.getStatusCode();

            if (statusCode == 200) {
                StorageUsageResponse storageUsageResponse = (StorageUsageResponse) result.value;
                // A null body is treated as an empty response, so the setters below still run with
                // whatever an empty StorageUsageResponse returns.
                if (storageUsageResponse == null) {
                    storageUsageResponse = new StorageUsageResponse();
                }

                AccountPreferences accountPreferences = new AccountPreferences(c.getContext());
                if (hasStorageUsage()) { // the account is still connected: the sign-in's own refresh runs before its task ends
                    final long prevUsedStorageSpace = storageUsageResponse.getUsedStorageSpace();

                    // Uses |= rather than || so every setter runs even after an earlier one has
                    // reported a change.
                    boolean updated = false;
                    updated |= accountPreferences.setMaxStorageSpace(storageUsageResponse.getMaxStorageSpace());
                    updated |= accountPreferences.setUsedStorageSpace(storageUsageResponse.getUsedStorageSpace());
                    updated |= accountPreferences.setPhotosUsedStorageSpace(storageUsageResponse.getPhotosUsedStorageSpace());
                    updated |= accountPreferences.setVideosUsedStorageSpace(storageUsageResponse.getVideosUsedStorageSpace());
                    updated |= accountPreferences.setMusicUsedStorageSpace(storageUsageResponse.getMusicUsedStorageSpace());
                    updated |= accountPreferences.setDocumentsUsedStorageSpace(storageUsageResponse.getDocumentsUsedStorageSpace());

                    // item counts
                    updated |= accountPreferences.setPhotosCount(storageUsageResponse.getPhotosCount());
                    updated |= accountPreferences.setVideosCount(storageUsageResponse.getVideosCount());
                    updated |= accountPreferences.setMusicCount(storageUsageResponse.getMusicCount());
                    updated |= accountPreferences.setDocumentsCount(storageUsageResponse.getDocumentsCount());

                    // The same action goes to LocalEventBroadcaster and, as an Intent, to
                    // LocalBroadcastManager, so listeners on either channel hear it.
                    if (updated) {
                        LocalEventBroadcaster.getInstance().send("ACTION_STORAGE_INFO_UPDATED");
                        LocalBroadcastManager.getInstance(c.getContext())
                                .sendBroadcast(new Intent("ACTION_STORAGE_INFO_UPDATED"));
                    }

                    // A used size of -1 is not copied into the megabyte property; any other value,
                    // including 0, is.
                    if (prevUsedStorageSpace != -1L) {
                        updateStorageMb(prevUsedStorageSpace);
                    }
                }
            } else {
                // The network check comes first, so a status matching both checks is reported as
                // NetworkError.
                if (HttpStatus.isNetworkError(statusCode)) {
                    Logger.warn("RefreshStorageUsage", "network error: %s", result.errorMessage);
                    return SyncResult.NetworkError;
                }

                if (HttpStatus.isServerError(statusCode)) {
                    Logger.warn("RefreshStorageUsage", "server error: %d", statusCode);
                    return SyncResult.ServerError;
                }

                // Other codes, for example 404, are only logged, and run falls through to Ok.
                Logger.error("RefreshStorageUsage", "unexpected response: %d", statusCode);
            }
        } finally {
            syncLock.unlock();
        }

        return SyncResult.Ok;
    }
}
