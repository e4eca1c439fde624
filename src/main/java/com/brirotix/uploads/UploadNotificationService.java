/*
 * Keeps an ongoing upload notification and a shared upload state in step with the media provider.
 * A content observer on three provider URIs, plus onCreate, calls scheduleUpdate, which uses
 * updateScheduled to keep at most one update pending on the background handler. performUpdate runs
 * refreshState, which queries per-media-type counts and byte sums, derives a state code with
 * computeState, stores it in uploadState and notifies UploadStatusContract listeners;
 * updateNotification then shows the preparing or the uploading builder, entering the foreground on
 * first show and leaving it when nothing should show. While shown, each pass schedules the next,
 * so the notification refreshes about every 300 ms.
 */
package com.brirotix.uploads;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.ContentObserver;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.sharing.BriroTixUriActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Analytics;
import unnamed.UploadPreferences;
import unnamed.SqlExpression;
import unnamed.CacheManager;
import androidx.core.content.ContextCompat;
import unnamed.QueryBuilder;
import unnamed.FileIdColumn;
import unnamed.BackgroundThreads;
import unnamed.PowerPolicy;
import unnamed.EdgeInsets;
import unnamed.UploadServiceBinder;
import unnamed.MediaItemQueries;
import unnamed.SyncManager;
import unnamed.ServiceErrors;
import unnamed.Logger5;

public class UploadNotificationService extends Service {

    private static final String TAG = "UploadNotificationService";
    private static final String CHANNEL_UPLOADING_NEW_MEDIA = "com.brirotix.CHANNEL_DEFAULT";
    private static final int NOTIFICATION_ID_UPLOAD = 1;

    /**
     * Delay in milliseconds for Handler.postDelayed between repeated passes.
     */
    private static final int UPDATE_DELAY = 300;
    private static final int UPDATE_IMMEDIATE = 0;

    /**
     * Set by compareAndSet, so a burst of change callbacks collapses into one pending run.
     */
    public final AtomicBoolean updateScheduled = new AtomicBoolean(false);

    /**
     * The queue seen by the last refreshState; null until the first refresh, when the per-item
     * getters return -1 and false.
     */
    public final AtomicReference<PowerPolicy> queueSnapshot = new AtomicReference<>();
    /**
     * Top holds the computeState code, left the photo count and right the video count, as
     * refreshState writes them.
     */
    public final AtomicReference<EdgeInsets> uploadState = new AtomicReference<>(EdgeInsets.EMPTY);
    /**
     * These three feed getOverallProgress: totalBytes from the queue, doneBytes the FILE_SIZE sum
     * and sentBytes the SEGMENTED_UPLOAD_PROGRESS sum.
     */
    public final AtomicLong totalBytes = new AtomicLong();
    public final AtomicLong doneBytes = new AtomicLong();
    public final AtomicLong sentBytes = new AtomicLong();

    /**
     * True from the first startForeground attempt until stopForeground; it also stays true when
     * startForeground is refused, so later passes post through notificationManager.notify.
     */
    public boolean isForeground = false;
    public NotificationCompat.Builder lastNotification = null;
    /**
     * Incremented by either builder method whenever it changes text or progress;
     * updateNotification compares it with the value taken before building to decide whether to
     * repost.
     */
    public int notificationVersion = 0;
    public boolean destroyed = false;

    public NotificationCompat.Builder newMediaBuilder = null;
    /**
     * MIN_VALUE guarantees the first call differs from any real count, so text is set on first
     * use.
     */
    public int newPhotos = Integer.MIN_VALUE;
    public int newVideos = Integer.MIN_VALUE;

    public NotificationCompat.Builder uploadBuilder = null;
    /**
     * Same sentinel role for the uploading builder's count and percent.
     */
    public int filesLeft = Integer.MIN_VALUE;
    public int progressPercent = Integer.MIN_VALUE;

    public NotificationManager notificationManager;
    public ContentObserver contentObserver;

    public static Intent createIntent(Context context) {
        return new Intent(context, UploadNotificationService.class);
    }

    public static void start(Context context) {
        context.startService(createIntent(context));
    }

    @Override
    public UploadServiceBinder onBind(Intent intent) {
        return new UploadServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is ignored; all work is driven from onCreate and the observers, so a
        // restarted service resumes on its own.
        return START_STICKY;
    }

    public void onMediaChanged() {
        scheduleUpdateDelayed();
    }

    public void performUpdate() {
        // Runnables posted before onDestroy can still run afterwards; this flag makes them return
        // without touching the notification.
        if (destroyed) return;

        refreshState();

        final EdgeInsets state = uploadState.get();
        // Code 2 comes from the isUploading branch of computeState, 1 from its final fallback and
        // 9 from isDisabled.
        boolean onUpload = state.getTop() == 2;
        boolean onPreparing = state.getTop() == 1;
        boolean disabled = state.getTop() == 9;

        boolean showNotification = false;
        // Without a cloud account showNotification stays false, so updateNotification drops the
        // foreground state.
        if (SyncManager.getInstance().hasCloudAccount()) {
            showNotification = (onUpload || onPreparing) && !disabled;
        }
        updateNotification(showNotification, onUpload, getOverallProgress(), state.getLeft(), state.getRight());

        // Repeating only while shown: once hidden, the next pass comes only from an observer
        // change.
        if (showNotification) {
            scheduleUpdateDelayed();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        registerObservers();

        // The first pass runs with no delay so state and notification are computed right after
        // creation.
        scheduleUpdate(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending runnable is not kept and cannot be cancelled, so this flag is what stops it.
        destroyed = true;
        unregisterObservers();
    }

    public final void scheduleUpdateDelayed() {
        scheduleUpdate(false);
    }

    public final void scheduleUpdate(boolean immediate) {
        // If a pass is already pending, a later immediate request is dropped and the pending delay
        // stands.
        long updateTime = immediate ? UPDATE_IMMEDIATE : UPDATE_DELAY;
        if (updateScheduled.compareAndSet(false, true)) {
            BackgroundThreads.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before the pass, so a change observed while performUpdate runs
                    // schedules a fresh pass instead of being lost.
                    updateScheduled.set(false);
                    performUpdate();
                }
            }, updateTime);
        }
    }

    public final void registerObservers() {
        // Callbacks run on the same background handler as the updates; each one only schedules a
        // delayed pass.
        contentObserver = new ContentObserver(BackgroundThreads.getHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                onMediaChanged();
            }
        };
        // Registered with notifyForDescendants true, so changes to any row under these URIs also
        // trigger a pass.
        getContentResolver().registerContentObserver(ProviderContract.MediaItemsContract.CONTENT_URI, true, contentObserver);
        getContentResolver().registerContentObserver(ProviderContract.UploadStateContract.CONTENT_URI, true, contentObserver);
        getContentResolver().registerContentObserver(ProviderContract.AppUsersContract.CONTENT_URI, true, contentObserver);
    }

    public final void unregisterObservers() {
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    public final void refreshState() {
        int photos = 0;
        int videos = 0;
        long myBytes = 0;
        long otherBytes = 0;

        // Counts and byte sums are queried only for a signed-in or guest user, who has a queue;
        // with no user all stay zero.
        if (CacheManager.getInstance().getStateFlags().isLoggedIn() ||
                CacheManager.getInstance().getStateFlags().isGuest()) {
            // Single-element-per-slot arrays let the lambda accumulate results; slot 0 and 1 of
            // the counts are photos and videos, of the sums file size and segmented progress.
            final int[] tmpCounts = new int[2];
            final long[] tmpSum = new long[2];
            new QueryBuilder(this, MediaItemQueries.mediaItemsUri())
                    .where(FileIdColumn.STATE.hasMaskedFlags(2, 1))
                    .groupBy(FileIdColumn.MEDIA_TYPE) // 1 photos, 2 videos
                    .columns(FileIdColumn.MEDIA_TYPE, SqlExpression.count(),
                            SqlExpression.sum(FileIdColumn.FILE_SIZE),
                            SqlExpression.sum(FileIdColumn.SEGMENTED_UPLOAD_PROGRESS))
                    .forEachRow((c) -> {
                        final int segmentType = c.getInt(0);
                        final int itemsCount = c.getInt(1);
                        // Byte sums are added for every row, so a media type other than 1 or 2
                        // adds to the bytes but to neither count.
                        tmpSum[0] += c.getLong(2);
                        tmpSum[1] += c.getLong(3);
                        // segment 1 holds photos, segment 2 holds videos
                        switch (segmentType) {
                            case 1:
                                tmpCounts[0] += itemsCount;
                                break;
                            case 2:
                                tmpCounts[1] += itemsCount;
                                break;
                            default:
                                break;
                        }
                    });
            photos = tmpCounts[0];
            videos = tmpCounts[1];
            myBytes = tmpSum[0];
            otherBytes = tmpSum[1];
        }

        UploadPreferences prefs = UploadPreferences.loadForDevice(this);
        // The returned queue is dereferenced directly below, so it must be non-null here.
        PowerPolicy queue = SyncManager.getInstance().getService(PowerPolicy.class);

        // Built from the current state, so only left, right and top are replaced.
        EdgeInsets newState = uploadState.get()
                .withLeft(photos)
                .withRight(videos)
                .withTop(computeState(queue, prefs, photos + videos));

        totalBytes.set(queue.getTotalBytes());
        doneBytes.set(myBytes);
        sentBytes.set(otherBytes);
        queueSnapshot.set(queue);
        queue.setSizeLevel(newState.getTop());

        // Compares references: notifyChange runs whenever getAndSet hands back a different
        // instance from the one just built.
        EdgeInsets oldState = uploadState.getAndSet(newState);
        if (oldState != newState) {
            // Logs completion when the queue empties after a non-paused, non-empty state. Example:
            // 2 then 0 logs; 3 then 0 or 0 then 0 does not.
            if (newState.getTop() == 0 && oldState.getTop() != 3 && oldState.getTop() != 0) {
                Analytics.getInstance(this).getTracker().logEvent("UploadQueueComplete");
            }
            getContentResolver().notifyChange(ProviderContract.UploadStatusContract.CONTENT_URI, null);
        }
    }

    /**
     * Returns the state code kept as the top value of {@link EdgeInsets}, which DialogOpener shows:
     * 9 an update the app needs, 6 a cloud out of space, 8 an upload that failed and is retried.
     */
    public final int computeState(PowerPolicy queue, UploadPreferences prefs, int totalQueued) {
        // The first matching branch wins, so disabled beats paused, which beats an empty queue.
        // Example: 5 items queued, not paused or uploading but out of space, gives 6.
        int s;
        if(queue.isDisabled()) {
            s = 9;
        } else if(prefs.isPaused()) {
            s = 3;
        } else if (totalQueued == 0) {
            s = 0;
        } else if (queue.isUploading()) {
            s = 2;
        } else if (queue.isOutOfSpace()) {
            s = 6;
        } else if (queue.isMobileDataBlocked() && !isBackgroundRestricted()) {
            s = 5;
        } else if (queue.isPowerSaveBlocked() && !isBackgroundRestricted()) {
            s = 7;
        } else if (queue.hasServerError()) {
            s = 8;
        } else {
            s = 1;
        }
        return s;
    }

    public final boolean isBackgroundRestricted() {
        // Runs a provider query on each call, so computeState may query up to twice when it
        // reaches these branches.
        int restricted = new QueryBuilder(this, MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.STATE.hasMaskedFlags(34, 1))
                .count();
        return restricted != 0;
    }

    public double getOverallProgress() {
        long my = sentBytes.get();
        long other = totalBytes.get();
        long done = doneBytes.get();
        // When both divisor terms are zero the double division yields NaN, which the int cast in
        // updateNotification turns into 0.
        return (double) (my + other) / (other + done);
    }

    public double getItemProgress(long id) {
        PowerPolicy queue = queueSnapshot.get();
        // Before the first refreshState there is no queue, so -1 is returned.
        return queue != null ? queue.getProgress(id) : -1;
    }

    public boolean isUploading(long id) {
        PowerPolicy queue = queueSnapshot.get();
        return queue != null && queue.isItemUploading(id);
    }

    public EdgeInsets getState() {
        return uploadState.get();
    }

    public final void updateNotification(boolean shouldShow, boolean onUpload, double overallProgress, int totalPhotos, int totalVideos) {
        if(!shouldShow) {
            if(isForeground) {
                isForeground = false;
                // Passing true also removes the notification.
                stopForeground(true);
            }
            return;
        }

        // Taken before the builder methods run, since they increment the version when content
        // changes. Example: 4 before and 5 after means a repost.
        int version = notificationVersion;

        // The cast truncates: 0.999 becomes 99, not 100.
        int percent = (int) (overallProgress * 100);
        NotificationCompat.Builder builder;
        if (!onUpload) { // "Preparing to upload" until an uploader runs, then "Uploading" with its progress
            builder = getNewMediaBuilder(totalPhotos, totalVideos);
        } else {
            builder = getUploadBuilder(totalPhotos + totalVideos, percent);
        }

        // Reposts on entering the foreground, on switching builders or on changed content;
        // otherwise the unchanged notification is not re-sent on each 300 ms tick.
        if (!isForeground || lastNotification != builder || notificationVersion != version) {
            lastNotification = builder;
            if (!isForeground) {
                isForeground = true;
                try {
                    // API 29 and later require the data-sync service type to be passed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(NOTIFICATION_ID_UPLOAD, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else {
                        startForeground(NOTIFICATION_ID_UPLOAD, builder.build());
                    }
                } catch (IllegalStateException e) {
                    // On API 31 and later a refusal that ServiceErrors recognizes is only logged;
                    // any other IllegalStateException is rethrown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ServiceErrors.isForegroundStartNotAllowed(e)) {
                        Logger5.d(TAG, "Can't start UploadNotificationService foreground service", e);
                    } else {
                        throw e;
                    }
                }
            } else {
                notificationManager.notify(NOTIFICATION_ID_UPLOAD, builder.build());
            }
        }
    }

    public final NotificationCompat.Builder getNewMediaBuilder(int totalPhotos, int totalVideos) {
        NotificationCompat.Builder builder = newMediaBuilder;
        // Built once and reused, so updateNotification can detect a switch between the two
        // builders by identity.
        if (builder == null) {
            builder = newMediaBuilder = new NotificationCompat.Builder(this, CHANNEL_UPLOADING_NEW_MEDIA);
            builder.setWhen(0L);
            builder.setSmallIcon(2131231546);
            builder.setColor(ContextCompat.getColor(this, R.color.accent));
            builder.setOngoing(true);
            builder.setContentIntent(createContentIntent());
            builder.setContentTitle(getString(R.string.upload_notification_preparing));
        }

        // Only a change in counts rewrites the text and bumps the version.
        if (newPhotos != totalPhotos || newVideos != totalVideos) {
            notificationVersion++;
            newPhotos = totalPhotos;
            newVideos = totalVideos;

            // Both counts use the video string with the photo phrase embedded; one count uses its
            // own string; zero for both clears the text.
            if (totalPhotos != 0 && totalVideos != 0) {
                String photos = getResources().getQuantityString(R.plurals.upload_notification_new_photos, totalPhotos, totalPhotos);
                builder.setContentText(getResources().getQuantityString(R.plurals.upload_notification_new_videos_with_photos, totalVideos, totalVideos, photos));
            } else if (totalPhotos != 0) {
                builder.setContentText(getResources().getQuantityString(R.plurals.upload_notification_new_photos, totalPhotos, totalPhotos));
            } else if (totalVideos != 0) {
                builder.setContentText(getResources().getQuantityString(R.plurals.upload_notification_new_videos, totalVideos, totalVideos));
            } else {
                builder.setContentText(null);
            }
        }

        return builder;
    }

    public final NotificationCompat.Builder getUploadBuilder(int totalFiles, int percent) {
        NotificationCompat.Builder builder = uploadBuilder;
        if (builder == null) {
            builder = uploadBuilder = new NotificationCompat.Builder(this, CHANNEL_UPLOADING_NEW_MEDIA);
            builder.setWhen(0L);
            builder.setSmallIcon(2131231546);
            builder.setColor(ContextCompat.getColor(this, R.color.accent));
            builder.setOngoing(true);
            builder.setContentIntent(createContentIntent());
            builder.setContentTitle(getString(R.string.upload_notification_title_uploading));
        }

        // Example: 12 files at 40 percent, after 12 at 39, bumps the version and sets a new bar;
        // 12 at 40 again changes nothing.
        if (filesLeft != totalFiles || progressPercent != percent) {
            notificationVersion++;
            filesLeft = totalFiles;
            progressPercent = percent;

            builder.setContentText(getResources().getQuantityString(R.plurals.upload_notification_files_left, totalFiles, totalFiles));
            // A determinate bar with 100 as its maximum, so percent maps to it directly.
            builder.setProgress(100, percent, false);
        }

        return builder;
    }

    public final PendingIntent createContentIntent() {
        // FLAG_IMMUTABLE is only added from API 23, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(this, 0, BriroTixUriActivity.Links.uploadsIntent(), flags);
    }
}
