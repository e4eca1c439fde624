/*
 * Service that follows a free storage run for the media item ids passed in its start intent. After
 * a valid start it watches the media items content Uri and, after each change or each unfinished
 * check, schedules a check 300 ms later on the background handler. A check counts how many of the
 * ids still pass a state filter and updates the progress notification. It then either schedules
 * the next check or posts the result notification and stops the service. The destroyed flag makes
 * any check already posted do nothing once the service is gone.
 */
package com.brirotix.freestorage.notification;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;

import com.brirotix.provider.ProviderContract;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Analytics;
import unnamed.BackgroundThreads;
import unnamed.CacheManager;
import unnamed.FileIdColumn;
import unnamed.ForegroundNotifier;
import unnamed.NotificationHelper;
import unnamed.ObjectUtils;
import unnamed.SqlExpression;

/**
 * Shows progress of free storage space operation via Notification
 */
public class FreeStorageNotificationService extends Service {

    public ForegroundNotifier progressNotifier;
    /**
     * Set by the first accepted start intent; later start intents do not replace it.
     */
    public long[] mediaIds;

    public ContentObserver observer;
    /**
     * Keeps a second start intent from registering the observer again or replacing mediaIds.
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    public AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * True while a check is posted and has not yet run, so a burst of content changes produces a
     * single check.
     */
    public AtomicBoolean checkPending = new AtomicBoolean(false);

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        progressNotifier = new ForegroundNotifier(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed.set(true);
        unregisterObserver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleStartIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Counts the given ids whose row passes the STATE mask filter. A null query result counts as
     * 0.
     */
    public final long queryMatchingCount(SQLiteDatabase db, long ... mediaIds) {
        SqlExpression filter = FileIdColumn.STATE.hasMaskedFlags(4, 0);
        Long result = FileIdColumn.countQuery().on(db)
                .where(FileIdColumn.ID.in(mediaIds)
                        .and(filter))
                .queryLong(SqlExpression.emptyCondition());
        return result != null ? result : 0;
    }

    /**
     * Share of mediaIds not matched by the query: 10 ids with 3 matching give 0.7. Returns 0 while
     * neither logged in nor in guest state (no user, whose queue the upload and download services don't count either). mediaIds is never empty here, because checks are only scheduled
     * after a non-empty array was accepted.
     */
    public final double getMissingRatio() {
        if (!CacheManager.getInstance().getStateFlags().isLoggedIn() &&
                !CacheManager.getInstance().getStateFlags().isGuest()) {
            return 0;
        }
        double missing = queryMatchingCount(Analytics.getInstance(this).getSyncManager().getCurrentDatabase(), mediaIds);
        double total = mediaIds.length;
        return (total - missing) / total;
    }

    public final void onScheduledCheck(AtomicBoolean pending) {
        // Cleared before checking, so changes that arrive during the check can schedule another
        // one.
        pending.set(false);
        checkStorage();
    }

    public final void checkStorage() {
        if (destroyed.get()) {
            return;
        }
        double missingRatio = getMissingRatio();
        int totalFiles = mediaIds.length;
        // With 4 ids of which 1 matches, the ratio is 0.75 and this gives 3, so hasMissingFiles is
        // true. It turns false only when no id matches: the ratio is 1.0 and 4 equals 4.
        int downloadedFiles = (int) (totalFiles * missingRatio);
        boolean hasMissingFiles = totalFiles != downloadedFiles;
        // Progress keeps showing only while the sync manager reports the run as active; otherwise
        // the check loop ends.
        boolean showProgress = Analytics.getInstance(this).getSyncManager().isFreeStorageRunning() && hasMissingFiles;
        //post result to the notification
        progressNotifier.updateProgress(showProgress, missingRatio, totalFiles);
        if (showProgress) {
            // Rescheduling here makes the service check again every 300 ms while the run
            // continues, even when no content change arrives.
            scheduleCheck();
        } else {
            NotificationHelper.notifyFreeStorageResult(getApplicationContext());
            stopSelf();
        }
    }

    public final void onContentChanged() {
        scheduleCheck();
    }

    public final void scheduleCheck() {
        final AtomicBoolean pending = checkPending;
        // Only the caller that flips the flag from false to true posts the delayed check.
        if (pending.compareAndSet(false, true)) {
            BackgroundThreads.getHandler().postDelayed(() -> onScheduledCheck(pending), 300);
        }
    }

    public final void handleStartIntent(Intent intent) {
        // Without extras there are no ids to follow, so the service stops at once.
        if (intent == null || intent.getExtras() == null) {
            stopSelf();
            return;
        }
        // Only the show-progress action on a service that has not yet started is acted on; any
        // other intent is ignored.
        if (!started.get() && ObjectUtils.equalsNullSafe(intent.getAction(), "com.brirotix.freestorage.notification.ACTION_SHOW_PROGRESS")) {
            mediaIds = intent.getExtras().getLongArray("com.brirotix.freestorage.notification.MEDIA_ITEMS_IDS_EXTRA");
            if (mediaIds == null || mediaIds.length == 0) {
                stopSelf();
            } else {
                started.set(true);
                registerObserver();
                scheduleCheck();
            }
        }
    }

    public final void registerObserver() {
        observer = new ContentObserver(BackgroundThreads.getHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                onContentChanged();
            }
        };
        // Descendant Uris are included, so changes to single media items also trigger a check.
        getContentResolver().registerContentObserver(ProviderContract.MediaItemsContract.CONTENT_URI, true, observer);
    }

    public final void unregisterObserver() {
        // The null check and reset let this run when no observer was registered or it was already
        // removed.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

}
