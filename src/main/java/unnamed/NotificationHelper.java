/*
 * Builds and shows notices about freeing storage: a system notification when the app is in the
 * background, or an in-app banner when it is in the foreground. The two notify methods take titles
 * and messages from resources and choose the path from the application's foreground state. Both
 * system paths post under id 4, so a later notice replaces an earlier one that is still on screen.
 * updateProgressNotification builds an ongoing progress notification on its first call and updates
 * the same builder on later calls.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.brirotix.BriroTixApplication;
import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.sharing.BriroTixUriActivity;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

public final class NotificationHelper {
    public static Notification buildNotification(Context context, String title, String message) {
        // FLAG_IMMUTABLE exists from API 23 (M), so older releases get FLAG_UPDATE_CURRENT alone.
        // With that flag, a matching existing PendingIntent keeps its identity but takes the new
        // intent's extras.
        final int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;

        final PendingIntent notificationIntent = PendingIntent.getActivity(context, 0,
                BriroTixUriActivity.Links.freeStorageIntent(), pendingFlags);

        // setWhen(0) sets the timestamp to zero, and auto-cancel removes the notification when the
        // user taps it, which fires the intent from freeStorageIntent.
        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "com.brirotix.CHANNEL_DEFAULT")
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setSmallIcon(2131231546)
                        .setColor(ContextCompat.getColor(context, R.color.accent))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(notificationIntent);
        return builder.build();
    }

    public static Notification buildSuccessNotification(Context context, String title, String message) {
        final int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;

        // Same flags and request code 0 as buildNotification, but the tap intent comes from
        // homeIntent.
        final PendingIntent notificationIntent = PendingIntent.getActivity(context, 0,
                BriroTixUriActivity.Links.homeIntent(), pendingFlags);

        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "com.brirotix.CHANNEL_DEFAULT")
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setSmallIcon(2131231546)
                        .setColor(ContextCompat.getColor(context, R.color.accent))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(notificationIntent);
        return builder.build();
    }

    public static NotificationCompat.Builder updateProgressNotification(Context context, NotificationCompat.Builder builder, int totalCount,
                                                                     int progress) {
        // Only the first call builds the ongoing notification, which the user cannot swipe away,
        // along with its title; callers pass the returned builder back in to update it.
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, "com.brirotix.CHANNEL_DEFAULT")
                    .setWhen(0)
                    .setSmallIcon(2131231546)
                    .setColor(ContextCompat.getColor(context, R.color.accent))
                    .setOngoing(true)
                    .setContentTitle(context.getString(R.string.free_storage_notification_deleting));
        }

        // totalCount both picks the plural form and fills in the number; for example, 1 selects
        // the singular form showing 1.
        final String contentText = context.getResources().getQuantityString(
                R.plurals.free_storage_notification_files_left,
                totalCount, totalCount);
        // Progress is out of a fixed maximum of 100, so progress must already be a percentage;
        // false keeps the bar determinate.
        builder.setContentText(contentText)
                .setProgress(100, progress, false);
        return builder;
    }

    public static void openSidebar(AppActivity activity) {
        // Used as the in-app banner's click callback; navigates to the sidebar's start route.
        App.navigateWithMessages(activity, SectionRoutes.startRoute(), SidebarActivity.class);
    }

    /**
     * Shows message to user
     * @param title title of message
     * @param message message string
     */
    public static void showInAppMessage(String title, String message) {
        NotificationBuilder builder = new NotificationBuilder();
        // Tapping the banner calls openSidebar with the activity the callback receives.
        builder.setRedBackground()
                .setPriority(4)
                .setTitle(FormattedText2.ofFormat(title))
                .setSubtitle(FormattedText2.ofFormat(message))
                .setOnClickCallback(NotificationHelper::openSidebar)
                .show();
    }


    /**
     * Shows notification of free storage
     * @param context app context
     * @param info information about delete
     */
    public static void notifyFreeStorage(Context context, FreeStorageInfo info) {
        final Resources resources = context.getResources();
        final String title;

        // The flag only selects between the internal-storage and external-storage titles; the
        // description text is the same either way.
        if (info.deleteFromInternalStorage) {
            title = resources.getString(R.string.free_storage_notification_title_internal_storage);
        } else {
            title = resources.getString(R.string.free_storage_notification_title_external_storage);
        }

        String message = resources.getString(R.string.free_storage_notification_description);

        // In the foreground, the banner takes the place of the system notification, so nothing is
        // posted to NotificationManager.
        if (BriroTixApplication.getInstance().isInForeground()) {
            showInAppMessage(title, message);
        } else {

            final Notification notification = buildNotification(context, title, message);

            final NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 4 is shared with notifyFreeStorageResult, so the success notice replaces this one
            // if it is still shown.
            notificationManager.notify(4, notification);
        }
    }

    public static void showInAppText(String message){
        NotificationBuilder builder = new NotificationBuilder();
        // Green banner with only a subtitle and no click callback.
        builder.setGreenBackgroundStyle()
                .setSubtitle(FormattedText2.ofFormat(message))
                .show();
    }

    public static void notifyFreeStorageResult(Context context) {
        final Resources resources = context.getResources();

        boolean isForeground = BriroTixApplication.getInstance().isInForeground();

        String title = resources.getString(R.string.app_name);
        // The message wording differs by path, in-app or system; the title, the app name, is used
        // only for the system notification.
        String message = isForeground?
                resources.getString(R.string.free_storage_notification_inapp_success) :
                resources.getString(R.string.free_storage_notification_system_success);


        if(isForeground){
            showInAppText(message);
        }else{
            Notification notification = buildSuccessNotification(context, title, message);

            final NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(4, notification);
        }
    }
}
