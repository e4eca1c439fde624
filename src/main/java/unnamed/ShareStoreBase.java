/*
 * Coordinates sharing and saving of media items through transferManager, reacting to app events
 * delivered by mediaCache. A ShareItems event runs startShare, which queues downloads and copies
 * and then either dispatches at once or parks the operation in pendingShares. Later transfer
 * events run processPending, which posts a finished or failed notification for each resolved
 * operation. ShareFinish events carry the bundle those notifications hold; handling one cancels
 * the notification and, on success, dispatches the share. Posted notification ids are mirrored to
 * SharedPreferences by init and saveIssuedNotifications, so LogOut can cancel them after a
 * restart.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.brirotix.orbic.R;
import com.brirotix.share.ShareNotificationService_;
import com.brirotix.ui.components.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ShareStoreBase extends Notifier2 {

    private static final String TAG = "ShareStore";

    private static final String PREFS = "com.brirotix.models.share.ShareStore.PREFS";
    private static final String KEY_ISSUED_NOTIFICATIONS = "issuedNotifications";

    public EventBus mediaCache;
    public Context context;
    public MediaCacheStore transferManager;
    public NotificationManager notificationManager;
    public SharedPreferences preferences;

    /**
     * Operation ids with a posted share notification. Every change is followed by
     * saveIssuedNotifications.
     */
    public final Set<String> issuedNotifications = new HashSet<>();
    /**
     * Already-local items collected by startShare. dispatchShare only checks whether the list is
     * empty to pick its message, then clears it.
     */
    public final ArrayList<ShareItem> pendingLocalFiles = new ArrayList<>();
    /**
     * Operations waiting for transfers. processPending removes them once they are resolved.
     */
    public final ArrayList<ShareOperation> pendingShares = new ArrayList<>();
    /**
     * Result bundle of the last resolved operation, with the same keys as the notification extras.
     * It is set only while null.
     */
    public Bundle finishedOperation = null;
    /**
     * Counts open notify dialogs. Only the 0 to 1 and 1 to 0 transitions touch transferManager.
     */
    public int dialogOpenCount = 0;
    /**
     * Bytes counted for progress. Copies count at a tenth of their size, both here and in
     * updateProgress.
     */
    public long totalSize;
    public long completedSize;
    /**
     * Holds countEntries(1, true) as returned.
     */
    public int percent;

    /**
     * A method reference, so each poll calls getProgress afresh.
     */
    public final ProgressBar.ProgressProvider progressListener = this::getProgress;

    /**
     * Debug logging only: one stream for ACTION_SEND, a list for ACTION_SEND_MULTIPLE, and nothing
     * when EXTRA_STREAM is absent.
     */
    public static void logSharedUris(Intent intent) {
        Logger5.debug(TAG, "Sending files to activity. Intent: %s", intent.toString());
        if (!intent.hasExtra(Intent.EXTRA_STREAM)) {
            return;
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Parcelable stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) {
                Logger5.debug(TAG, "URI: %s", stream.toString());
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Parcelable> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                for (Parcelable stream : streams) {
                    Logger5.debug(TAG, "URI: %s", stream.toString());
                }
            }
        }
    }

    /**
     * Picks the public Movies or Pictures directory by item type, with a subdirectory chosen by a
     * platform flag. The directory is not created here.
     */
    public final File getShareDirectory(final boolean useMoviesDir) {
        final File dir = Environment.getExternalStoragePublicDirectory(useMoviesDir ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        final PlatformSettings env = PlatformSettings.create();
        final String subdir = env.isFeatureW() ? "Gallery" : "PhotoKeep";
        return new File(dir, subdir);
    }

    @Override
    public void onDispatch(AppEvent eventType, Object data) {
        switch (eventType) {
            case ShareItems:
                // data must be a ShareOperation, or the cast throws.
                startShare((ShareOperation) data);
                updateProgress();
                markMutated();
                break;

            // Expects the bundle built by showFinishedNotification or showFailedNotification, with
            // operationId, success and shareOperation. Data that is not a Bundle is ignored.
            case ShareFinish: {
                if (data instanceof Bundle) {
                    Bundle outputData = ((Bundle) data);
                    String operationId = outputData.getString("operationId");
                    notificationManager.cancel(operationId, R.id.notification_share);
                    issuedNotifications.remove(operationId);
                    saveIssuedNotifications();
                    // Clears the stored result only when it belongs to this operation, so a result
                    // from another operation stays.
                    if (StringUtils.equal(operationId, finishedOperation != null ? finishedOperation.getString("operationId") : null)) {
                        finishedOperation = null;
                    }
                    if (outputData.getBoolean("success")) {
                        dispatchShare(new ShareOperation(null, outputData.getBundle("shareOperation")));
                    } else {
                        Analytics3.showError();
                    }
                    markMutated();
                }
                break;
            }
            case ShareNotifyDialogOpened: {
                onNotifyDialogOpened();
                break;
            }
            case ShareNotifyDialogClosed: {
                onNotifyDialogClosed();
                break;
            }
            // Drops queued type-1 transfers and waiting operations. Posted notifications stay.
            case ShareAbort:
                transferManager.removeByType(1);
                pendingShares.clear();
                finishedOperation = null;
                markMutated();
                break;
            case MediaCacheDownloadFinished:
            case MediaCacheCopyFinished:
            case MediaCacheCopyFailed:
                // waitFor on transferManager comes before processPending and updateProgress read
                // its state.
                mediaCache.waitFor(transferManager);
                processPending();
                updateProgress();
                markMutated();
                break;
            case LogOut: {
                pendingShares.clear();
                finishedOperation = null;
                for (String operationId : issuedNotifications){
                    // Cancels with the same tag and id pair used in notify.
                    notificationManager.cancel(operationId, R.id.notification_share);
                }
                issuedNotifications.clear();
                saveIssuedNotifications();
                markMutated();
                break;
            }
        }
    }

    /**
     * connected is read once for the whole pass. An operation leaves the list when all its items
     * are available, with a finished notification, or when nothing is in flight, with a failed
     * one; otherwise it keeps waiting. last is true only for the final list element. Example: with
     * pending [A, B], A ready and B still copying, A is notified with last false and B stays.
     */
    public final void processPending() {
        final boolean connected = isConnected();
        final Iterator<ShareOperation> iter = pendingShares.iterator();
        while (iter.hasNext()) {
            final ShareOperation operation = iter.next();
            if (allItemsAvailable(operation)) {
                iter.remove();
                showFinishedNotification(operation, !iter.hasNext());
            } else if (!connected) {
                iter.remove();
                showFailedNotification(operation, !iter.hasNext());
            }
        }
    }

    /**
     * Local items are skipped. Operations with an action need each item cached by id, while
     * save-only operations need a copy by name. An empty item array gives true.
     */
    public final boolean allItemsAvailable(ShareOperation operation) {
        for (ShareItem item : operation.items) {
            // Long.MIN_VALUE marks an item that is already a local file
            if (item.id == Long.MIN_VALUE) {
                continue;
            }
            if (operation.action != null) {
                if (!transferManager.isCached(item.id)) {
                    return false;
                }
            } else {
                if (!transferManager.containsName(item.name)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void updateProgress() {
        // Pending copy bytes count a tenth, matching the copy share that startShare adds to
        // totalSize.
        completedSize = transferManager.getCachedBytes(1) + transferManager.getPendingBytes() / 10;
        percent = transferManager.countEntries(1, true);
    }

    /**
     * With an intent, grants write access, records a tracker with the current time and starts the
     * activity. With no action and exactly one item, posts a notification naming the target folder
     * relative to a storage volume, worded as already-local when pendingLocalFiles is non-empty.
     * With no action and several items, nothing is shown and pendingLocalFiles is kept.
     */
    public final void dispatchShare(final ShareOperation operation) {
        final Intent intent = buildShareIntent(operation);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            logSharedUris(intent);
            getStorageVolumes().submitAsync(new ShareIntentTracker(intent, System.currentTimeMillis()));
            context.startActivity(intent);
        } else if (operation.items.length == 1) {
            File dir = operation.getFile().isDirectory() ? operation.getFile() : operation.getFile().getParentFile();
            String[] paths = null;
            try {
                paths = StorageUtils.getVolumePaths(getStorageVolumes().getContext());
            } catch (WrappedException2 e) {
                Logger5.error(TAG, "cannot get volumes", e);
            }
            String path = StorageUtils.getRelativeParent(dir.getPath() + File.separatorChar, paths);
            if (pendingLocalFiles.size() != 0) {
                FileNotification notification = new FileNotification(R.string.notification_file_already_local, path);
                notification.setKind(6);
                getStorageVolumes().submitAsync(notification);
            } else {
                FileNotification notification = new FileNotification(R.string.notification_file_downloaded, path);
                notification.setKind(7);
                getStorageVolumes().submitAsync(notification);
            }
            pendingLocalFiles.clear();
        }
    }

    /**
     * Returns null for save-only operations, and items without a URI are left out.
     * ACTION_ATTACH_DATA wraps the first URI in a chooser, ACTION_SEND sends only the first URI,
     * and any other action gets the whole list. With no URIs, the bare intent is returned.
     */
    public final Intent buildShareIntent(final ShareOperation operation) {
        if (operation.action == null) {
            return null;
        }
        final List<Uri> uris = new ArrayList<>(operation.items.length);
        for (ShareItem currentItem : operation.items) {
            final Uri uri;
            if (currentItem.id != Long.MIN_VALUE) {
                uri = transferManager.getCachedUri(currentItem.id);
            } else {
                uri = currentItem.uri;
            }
            if (uri != null) {
                uris.add(uri);
            }
        }
        Intent intent = new Intent(operation.action);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (uris.size() > 0) {
            if (Intent.ACTION_ATTACH_DATA.equals(intent.getAction())) {
                intent.setData(uris.get(0));
                // createChooser returns a new intent, so NEW_TASK has to be added again.
                intent = Intent.createChooser(intent, context.getString(R.string.act_set_as));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                // uris was created as an ArrayList, so the cast holds.
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<Uri>) uris);
            }
        }
        return intent;
    }

    public Bundle getFinishedOperation() {
        return finishedOperation;
    }

    /**
     * Returns 1 when totalSize is 0. Otherwise it subtracts the outstanding share: with total
     * 1000, completed 200, download remaining 300 and copy remaining 500, the result is 1 - (200 +
     * 300 + 50) / 1000 = 0.45.
     */
    public float getProgress() {
        if (totalSize == 0) {
            return 1;
        }
        return (float) (1 - (double) (completedSize + transferManager.getDownloadRemaining() + transferManager.getCopyRemaining() / 10) / totalSize);
    }

    public ProgressBar.ProgressProvider getProgressListener() {
        return progressListener;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Registers for events, then loads the ids saved by saveIssuedNotifications.
     */
    public void init() {
        mediaCache.register(this);
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        issuedNotifications.addAll(preferences.getStringSet(KEY_ISSUED_NOTIFICATIONS, Collections.emptySet()));
    }

    /**
     * Reports only whether type-1 entries or pending copies exist in transferManager.
     */
    public boolean isConnected() {
        return transferManager.hasEntryOfType(1) || transferManager.hasPendingCopies();
    }

    public final void onNotifyDialogClosed() {
        dialogOpenCount -= 1;
        if (dialogOpenCount == 0) {
            transferManager.setEntryState(1, -1);
        }
    }

    public final void onNotifyDialogOpened() {
        dialogOpenCount += 1;
        if (dialogOpenCount == 1) {
            transferManager.setEntryState(1, 1);
        }
    }

    /**
     * Posts a notification tagged with operationId whose tap broadcasts the operation bundle with
     * success false. The bundle becomes finishedOperation only when none is stored and last is
     * set.
     */
    public final void showFailedNotification(final ShareOperation operation, boolean last) {
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.brirotix.CHANNEL_DEFAULT");
        notificationBuilder.setSmallIcon(R.drawable.stat_share);
        final Bundle outData = new Bundle();
        outData.putString("operationId", operation.operationId);
        outData.putBoolean("success", false);
        outData.putBundle("shareOperation", operation.toBundle());
        if (finishedOperation == null && last) {
            finishedOperation = outData;
            markMutated();
        }
        final Intent intent = new Intent("com.brirotix.models.share.ACTION_FINISH").setClass(context, com.brirotix.models.share.ShareActionReceiver.class);
        // A data URI that is unique per operation keeps PendingIntents for different operations
        // distinct, so FLAG_UPDATE_CURRENT replaces only this operation's extras.
        intent.setData(Uri.fromParts("brirotix", "share", operation.operationId));
        intent.putExtra("operation", outData);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, flags));
        notificationBuilder.setContentText(context.getResources().getString(R.string.share_failed_notification));
        notificationManager.notify(operation.operationId, R.id.notification_share, notificationBuilder.build());
        issuedNotifications.add(operation.operationId);
        saveIssuedNotifications();
    }

    /**
     * Save-only operations get no notification. Otherwise it works like showFailedNotification,
     * but with success true and the ready share intent stored under the key intent.
     */
    public final void showFinishedNotification(final ShareOperation operation, boolean last) {
        if (operation.action == null) {
            return;
        }
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.brirotix.CHANNEL_DEFAULT");
        notificationBuilder.setSmallIcon(R.drawable.stat_share);
        final Bundle outData = new Bundle();
        outData.putString("operationId", operation.operationId);
        outData.putBoolean("success", true);
        outData.putBundle("shareOperation", operation.toBundle());
        outData.putParcelable("intent", buildShareIntent(operation));
        if (finishedOperation == null && last) {
            finishedOperation = outData;
            markMutated();
        }
        final Intent intent = new Intent("com.brirotix.models.share.ACTION_FINISH").setClass(context, com.brirotix.models.share.ShareActionReceiver.class);
        intent.setData(Uri.fromParts("brirotix", "share", operation.operationId));
        intent.putExtra("operation", outData);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, flags));
        notificationBuilder.setContentText(context.getResources().getString(R.string.share_finished_notification));
        notificationManager.notify(operation.operationId, R.id.notification_share, notificationBuilder.build());
        issuedNotifications.add(operation.operationId);
        saveIssuedNotifications();
    }

    /**
     * If nothing is in flight, totalSize restarts from 0. Local items are collected, and items
     * already queued, copying or present count as skipped; every other item gets a type-1 entry,
     * plus a copy into targetDir for save-only operations. The operation is then dispatched at
     * once if everything is available, reported by toast if nothing is in flight, or parked with
     * the notification service started. When every item was skipped and not all are available, the
     * operation is not tracked.
     */
    public final void startShare(final ShareOperation operation) {
        if (!isConnected()) {
            totalSize = 0;
        }
        int skippedCount = 0;
        for (ShareItem currentItem : operation.items) {
            if (currentItem.id == Long.MIN_VALUE) {
                pendingLocalFiles.add(currentItem);
            } else if (!transferManager.hasEntry(currentItem.id, 1)
                    && !transferManager.hasPendingCopy(currentItem.id)
                    && !transferManager.containsKey(currentItem.id)) {
                // totalSize grows only when addEntry reports the entry as added. Video items pass
                // 2, and others pass 1.
                if (transferManager.addEntry(currentItem.id, currentItem.size, 1, 1, false, null, operation.keepSource, currentItem.video ? 2 : 1, operation.priority)) {
                    totalSize += currentItem.size;
                }
                if (operation.action == null) {
                    File targetDir = operation.targetDir;
                    String targetName = currentItem.fileName;
                    // The first item reaching this sets targetDir on the operation, so later items
                    // reuse it even if their video flag differs.
                    if (targetDir == null) {
                        targetDir = getShareDirectory(currentItem.video);
                        operation.targetDir = targetDir;
                    }
                    if (transferManager.enqueueCopy(currentItem.name, currentItem.id, currentItem.size, targetDir, targetName, false, operation.copyMode, operation.copyOptions)) {
                        totalSize += currentItem.size / 10;
                    }
                }
            } else {
                skippedCount += 1;
            }
        }
        if (allItemsAvailable(operation)) {
            dispatchShare(operation);
        } else if (!isConnected()) {
            Toast.makeText(context, R.string.share_failed_notification, Toast.LENGTH_LONG).show();
        } else if (skippedCount != operation.items.length) {
            pendingShares.add(operation);
            finishedOperation = null;
            markMutated();
            ShareNotificationService_.builder(context)
                    .launchService();
        }

    }

    public final void saveIssuedNotifications() {
        // apply writes asynchronously.
        preferences.edit().putStringSet(KEY_ISSUED_NOTIFICATIONS, issuedNotifications).apply();
    }

    private SyncManager getStorageVolumes() {
        return Analytics.getInstance(context).getSyncManager();
    }

}
