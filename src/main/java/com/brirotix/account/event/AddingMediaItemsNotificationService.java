/*
 * Watches the media items provider and, for a logged-in account whose user type is not 0, raises a
 * sign-up reminder once the photo and video total has grown by at least 50 over a stored baseline.
 * Enqueueing only gets the service created, since onHandleWork is empty. The real setup runs in
 * onCreate, which registers a content observer and an event listener and posts a first check to
 * the background handler. Each check recounts, publishes a new baseline through ActionHelper, and
 * shows either an in-app banner or a system notification. onDestroy unregisters both listeners and
 * sets a flag so queued checks do nothing.
 */
package com.brirotix.account.event;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import com.brirotix.BriroTixApplication;
import com.brirotix.StartupActivity;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.sharing.BriroTixUriActivity;
import com.brirotix.sync.ActionHelper;

import unnamed.Analytics;
import unnamed.LoginSession;
import unnamed.BackgroundThreads;
import unnamed.BackupDatabase;
import unnamed.ColorCompat;
import unnamed.FileIdColumn;
import unnamed.FormattedText2;
import unnamed.LocalEventBroadcaster;
import unnamed.MediaItemQueries;
import unnamed.NotificationBuilder;
import unnamed.QueryBuilder;
import unnamed.SqlExpression;
import unnamed.SyncManager;
import androidx.core.app.NotificationCompat;

/**
 * The service that shows a sign-up reminder when the user
 * adds a lot of new media items.
 */

public final class AddingMediaItemsNotificationService
        extends JobIntentService
{
    /**
     * Its callbacks run on BackgroundThreads' handler, so provider-triggered recounts stay off the
     * main thread, like the initial posted check.
     */
    public ContentObserver mediaObserver;
    public LocalEventBroadcaster.EventListener actionListener;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Set in onDestroy. Checks already posted to a handler may still run afterwards and return
     * early on it.
     */
    public boolean destroyed = false;
    /**
     * Last total published by publishItemsCount. Zero is treated as unknown, and getItemsCount
     * then falls back to the backup database count.
     */
    public int lastItemsCount;

    /**
     * On API 26 and above the service is scheduled through JobIntentService with job id 1, and
     * older releases start it directly. In both cases the setup happens in onCreate.
     */
    public static void enqueueWork(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobIntentService.enqueueWork(context, AddingMediaItemsNotificationService.class, 1, createIntent(context));
        } else {
            context.startService(createIntent(context));
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AddingMediaItemsNotificationService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system does not recreate the service after killing it unless new work
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Get notification manager
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Register media items observer
        registerObserver();

        // Create event listener
        createActionListener();

        // Do an initial check
        BackgroundThreads.getHandler().post(this::checkMediaItems);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Set before unregistering, so a check still queued on the handler sees it and returns.
        destroyed = true;

        unregisterObserver();
        unregisterActionListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onHandleWork(Intent intent) {

    }

    /**
     * Registers the media items observer.
     */
    public final void registerObserver() {
        // Any change under the media items URI, including descendant URIs because
        // notifyForDescendants is true, triggers a full recount through runCheck.
        mediaObserver = new ContentObserver(BackgroundThreads.getHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                AddingMediaItemsNotificationService.runCheck(AddingMediaItemsNotificationService.this);
            }
        };
        getContentResolver().registerContentObserver(ProviderContract.MediaItemsContract.CONTENT_URI, true, mediaObserver);
    }

    public final void unregisterObserver() {
        getContentResolver().unregisterContentObserver(mediaObserver);
    }

    /**
     * Creates the action listener.
     */
    public final void createActionListener() {
        final LoginSession accountProvider = LoginSession.getInstance(this);
        // The session is captured once. Each event then re-reads isLoggedIn from it.
        actionListener = (action, args) -> onActionReceived(accountProvider, action, args);
        LocalEventBroadcaster.getInstance().registerListener(actionListener);
    }

    public final void unregisterActionListener() {
        LocalEventBroadcaster.getInstance()
                .unregisterListener(actionListener);
    }

    public final void onActionReceived(LoginSession accountProvider, String action, Bundle args) {
        final boolean loggedIn = accountProvider.isLoggedIn();

        // A check is forced only when the app relaunches with cleared state while logged in and no
        // count has been published yet. dispatchChange delivers through the observer's handler to
        // runCheck.
        if ("ACTION_LAUNCH_WITH_CLEAR_STATE".equals(action) && loggedIn && lastItemsCount == 0) {
            // Manually trigger the media items check
            mediaObserver.dispatchChange(true, ProviderContract.MediaItemsContract.CONTENT_URI);
        }
    }

    public final void checkMediaItems() {
        // Don't actually do anything if it is triggered after removal
        if (destroyed)
            return;

        final LoginSession accountProvider = LoginSession.getInstance(this);

        // When logged out, or when the user type is 0, the check returns without touching the
        // baseline.
        if (!accountProvider.isLoggedIn() || Analytics.getInstance(this).account().getUserType() == 0)
            return;

        // Figure out media items count
        // lastItemsCount stores last count of media items that were displayed in the notification
        final int[] counts = new int[2];

        // Figure out photo count, that is stored in the index 0 (count[0])
        new QueryBuilder(this, MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.MEDIA_TYPE.equal(1L))
                .columns(SqlExpression.emptyCondition())
                .forEachRow(cursor -> {
                    // Column 0 of the returned row lands in slot 0. If the query yields no row,
                    // the slot stays 0, the array's default.
                    counts[0] = cursor.getInt(0);
                });

        // Do the same thing with the video count, which is stored in the index 1 (count[1])
        new QueryBuilder(this, MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.MEDIA_TYPE.equal(2L))
                .columns(SqlExpression.emptyCondition())
                .forEachRow(cursor -> {
                    // Same for videos, media type 2, into slot 1.
                    counts[1] = cursor.getInt(0);
                });

        // Retrieve the values from the arrays and calculate the total
        int photoCount = counts[0];
        int videoCount = counts[1];
        long itemCount = photoCount + videoCount;
        // Example with a baseline of 100: a total of 160 publishes 160 and notifies. A total of
        // 130 does nothing and keeps 100, so growth accumulates across checks. A total of 80
        // lowers the baseline to 80 and, because 80 minus the old 100 is negative, does not
        // notify.
        long lastCount = getItemsCount();

        // Check if items were deleted or synced
        if (itemCount < lastCount) {
            // Update last count with new item count
            publishItemsCount(photoCount, videoCount);
        }

        // Trigger only if at least 50 items were added since the last count
        if (itemCount - lastCount >= 50) {

            // Update last item count so we don't send notifications again for the same items
            publishItemsCount(photoCount, videoCount);

            // Launch notification
            showNotification(AddingMediaItemsNotificationService.buildReminderText(photoCount, videoCount));
        }
    }

    public final int getItemsCount() {
        // Zero means nothing has been published in this instance, or the last total was itself 0.
        // In that case the current backup database's item count becomes the baseline.
        if (lastItemsCount == 0)
            return (int) BackupDatabase.countItems(SyncManager.getInstance().getCurrentDatabase());

        return lastItemsCount;
    }

    public final void publishItemsCount(int photoCount, int videoCount) {
        final Bundle args = new Bundle();
        final int t = photoCount + videoCount;
        // The total is kept locally at once and also sent as itemsCount with the update action for
        // ActionHelper to process.
        args.putInt("itemsCount", t);
        lastItemsCount = t;

        ActionHelper.enqueueWork(getApplicationContext(), "ACTION_UPDATE_LAST_ITEMS_COUNT", args);
    }

    public final void showNotification(FormattedText2 text) {
        // In the foreground, an in-app banner appears whose click opens sign-up. Otherwise a
        // system notification with the fixed id 3 is posted, so a later reminder replaces the
        // earlier one instead of stacking.
        if (BriroTixApplication.getInstance().isInForeground()) {
            new NotificationBuilder()
                    .setGreenBackgroundStyle()
                    .setSubtitle(text)
                    .setOnClickCallback(AddingMediaItemsNotificationService::openSignup)
                    .show();
        }
        else {
            // Update notification & notify
            notificationManager.notify(3, buildNotification(text).build());
        }
    }

    public static FormattedText2 getCloudTitle() {
        return FormattedText2.ofResource(R.string.remind_signup_free_cloud);
    }

    public static void openSignup(AppActivity activity) {
        // Refreshes the login state before StartupActivity is started for sign-up.
        LoginSession.getInstance(activity).checkLoginState();
        // Opens sign up
        StartupActivity.start(activity, true, true, false);
    }

    /**
     * Builds the notification, but doesn't send it.
     * @param text Text subtitle.
     */
    public final NotificationCompat.Builder buildNotification(FormattedText2 text) {
        // Create notification if it doesn't exist
        if (notificationBuilder == null) {
            // Create builder
            notificationBuilder = new NotificationCompat.Builder(this, "com.brirotix.CHANNEL_DEFAULT");

            // Icon
            notificationBuilder
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_stat_notify);

            // Icon, colour, title, auto-cancel and content intent are set only when the builder is
            // first created.
            notificationBuilder.setColor(ColorCompat.getColor(this, R.color.accent));

            // Set a title that does NOT change
            notificationBuilder.setContentTitle(getString(R.string.remind_signup_title));

            // Content intent
            notificationBuilder.setContentIntent(createContentIntent());
        }

        // Update subtitle
        notificationBuilder.setContentText(text.toText(this));

        // The cached builder is returned, so settings from the first call carry over and only the
        // content text changes per reminder.
        return notificationBuilder;
    }

    public final PendingIntent createContentIntent() {
        // FLAG_UPDATE_CURRENT refreshes a matching existing pending intent, and FLAG_IMMUTABLE is
        // added from API 23, where it exists.
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code -1 plus the login intent identify this pending intent, so repeated calls
        // resolve to the same one.
        return PendingIntent.getActivity(
                this,
                -1,
                BriroTixUriActivity.Links.loginIntent(),
                pendingIntentFlags);
    }

    /**
     * Returns the formatted text reminder.
     */

    public static FormattedText2 buildReminderText(int photoCount, int videoCount) {
        // Both counts non-zero selects the two-type string: cloud title, photo plural, video
        // plural. Each plural receives the count twice, once to choose the quantity form and once
        // as its format argument, so 40 photos and 15 videos fill both.
        if (photoCount != 0 && videoCount != 0) {
            return FormattedText2.ofResource(R.string.remind_signup_text_two_types,
                    getCloudTitle(),
                    FormattedText2.ofPlural(R.plurals.remind_signup_photos, photoCount, photoCount),
                    FormattedText2.ofPlural(R.plurals.remind_signup_videos, videoCount, videoCount));
        }
        else if (photoCount != 0) {
            // Only photos: the one-type string with the cloud title and the photo plural.
            return FormattedText2.ofResource(R.string.remind_signup_text_one_type,
                    getCloudTitle(),
                    FormattedText2.ofPlural(R.plurals.remind_signup_photos, photoCount, photoCount));
        }
        else if (videoCount != 0) {
            // Only videos: the same one-type string, with the video plural in place of photos.
            return FormattedText2.ofResource(R.string.remind_signup_text_one_type,
                    getCloudTitle(),
                    FormattedText2.ofPlural(R.plurals.remind_signup_videos, videoCount, videoCount));
        }
        else {
            // With both counts zero, the text is built from a null format.
            return FormattedText2.ofFormat(null);
        }
    }

    /**
     * Static bridge that the observer's anonymous class uses to run checkMediaItems on this
     * service instance.
     */
    public static void runCheck(AddingMediaItemsNotificationService slf) { slf.checkMediaItems(); }
}
