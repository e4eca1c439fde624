/*
 * Turns each Firebase Cloud Messaging message that has a notification part into a Message3. Its
 * server ids are mapped to local ids through sync requests, and its loosely formatted payload
 * string is split into fields. The message is then routed and shown either as an in-app event or
 * as a system notification. handleNotificationIntent does the same id mapping for an intent opened
 * from a notification and navigates to its screen. New tokens are stored in AppPreferences and
 * registered with the token API, but only while a user is logged in.
 */
package com.brirotix.gcm.firebase;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brirotix.BriroTixApplication;
import com.brirotix.util.proguard.KeepFields;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.LoginSession;
import unnamed.MediaItem5;
import unnamed.MediaItemMergeHelper;
import unnamed.Logger5;
import unnamed.MainThreadScheduler;
import unnamed.MiDriveDbHelper;
import unnamed.Message3;
import unnamed.NotificationDisplay;
import unnamed.NotificationRouter;
import unnamed.NotificationType;
import unnamed.SyncContext;
import unnamed.SyncManager;
import unnamed.SyncResult;
import unnamed.TaskContext;
import unnamed.ServiceLocator;
import unnamed.SchedulerProvider;
import unnamed.EventDispatcher2;
import unnamed.AppPreferences;

public class FirebaseCloudMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseCloudMessagingService";
    private static final String LABEL_TYPE = "type";
    private static final String LABEL_PRIMARY_ID = "primaryId";
    private static final String LABEL_TERTIARY_ID = "tertiaryId";
    private static final String LABEL_SCREEN = "screen";

    /**
     * True when the intent carries both type and primaryId, or carries screen on its own; for
     * example, only type and tertiaryId gives false.
     */
    public static boolean hasNotificationExtras(Intent intent) {
        return (intent.getStringExtra(LABEL_TYPE) != null && intent.getStringExtra(LABEL_PRIMARY_ID) != null) ||
                intent.getStringExtra(LABEL_SCREEN) != null;
    }

    /**
     * Gives 1 when the data entry whose key equals "style" in any case has the value "warning" in
     * any case, and 0 otherwise; for example, {"Style":"WARNING"} gives 1. The loop stops at the
     * first matching key, so if several keys differ only in case, the map's iteration order picks
     * the one used.
     */
    public final int getMessageStyle(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Set<String> keys = data.keySet();
        int messageType = 0;
        for (String key : keys) {
            if (key.equalsIgnoreCase("style")) {
                String type = data.get(key);
                if (type != null && type.equalsIgnoreCase("warning"))
                    messageType = 1;
                break;
            }
        }
        return messageType;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger5.debug(TAG, "Message received");
        // Data-only messages, which have no notification part, are dropped here without effect.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String title = notification != null ? notification.getTitle() : null;
            String text = notification != null ? notification.getBody() : null;

            int type = getMessageStyle(remoteMessage);

            Map<String, String> data = remoteMessage.getData();
            String primaryId = data.get(LABEL_PRIMARY_ID);
            // A missing id becomes 0, while a present id that is not a decimal long makes
            // Long.parseLong throw NumberFormatException out of this method.
            long notificationPrimaryId = primaryId != null ? Long.parseLong(primaryId) : 0;
            String tertiaryId = data.get(LABEL_TERTIARY_ID);
            long notificationTertiaryId = tertiaryId != null ? Long.parseLong(tertiaryId) : 0;
            String payloadData = data.get("payload");
            Payload payload = Payload.parse(payloadData);
            // A screen entry takes precedence: its presence forces the DYNAMIC_LINK type and the
            // type entry is ignored.
            String notificationType = data.get(LABEL_SCREEN) != null ? NotificationType.DYNAMIC_LINK.getValue() : data.get(LABEL_TYPE);


            // Both ids are resolved to local ids before the message is built, each through its own
            // sync request.
            Message3 message = new Message3(
                    resolvePrimaryId(notificationPrimaryId),
                    resolveFileId(notificationTertiaryId),
                    title,
                    text,
                    payload.midriveLabel,
                    payload.contributorName,
                    payload.comment,
                    payload.avatarUrl,
                    type,
                    notificationType,
                    data.get(LABEL_SCREEN));
            // A drive's comments or content are fetched anew, as the invite refresher routes its notice.
            NotificationRouter.routeNotification(message);
            // Routing has already happened in both cases; only the presentation differs, an in-app
            // event in the foreground or a system notification otherwise.
            if (BriroTixApplication.getInstance().isInForeground()) {
                Logger5.debug(TAG, "Showing foreground");
                EventDispatcher2.getInstance().dispatch(message);
            } else {
                Logger5.debug(TAG, "Showing system");
                NotificationDisplay.getInstance().show(message);
            }
        }
    }

    /**
     * The AtomicLong carries the id out of the lambda, which cannot assign a local variable. It
     * starts at 0 and is read as soon as submitRequest returns, so 0 comes back unless the request
     * has set it by then.
     */
    public static long resolveFileId(long fileId) {
        AtomicLong driveId = new AtomicLong();
        SyncManager.getInstance().submitRequest(taskContext -> queryFileIdInTransaction(fileId, driveId, taskContext));
        return driveId.get();
    }

    /**
     * Runs queryFileId inside a transaction of the given task context and reports SyncResult.Ok
     * whatever the query wrote.
     */
    public static SyncResult queryFileIdInTransaction(
            long fileId,
            AtomicLong outputFileId,
            TaskContext taskContext) {
        taskContext.runInTransaction((helper, syncContext) -> queryFileId(
                fileId,
                outputFileId,
                helper,
                syncContext));
        return SyncResult.Ok;
    }

    public static void queryFileId(
            long fileId,
            AtomicLong outputFileId,
            SQLiteDatabase db,
            SyncContext syncContext) {
        // A media item holding only the server file id is upserted, and the row id the upsert
        // returns is what the message and navigation use.
        MediaItem5 mediaItem = new MediaItem5();
        mediaItem.fileId = fileId;
        long localFileId = MediaItemMergeHelper.upsertMediaItem(db, syncContext, mediaItem, 1);
        outputFileId.set(localFileId);
    }

    /**
     * Same pattern as resolveFileId, but the server id goes through
     * MiDriveDbHelper.getOrCreateDriveId; 0 comes back when nothing set the value.
     */
    public static long resolvePrimaryId(long primaryId) {
        AtomicLong driveId = new AtomicLong();
        SyncManager.getInstance().submitRequest(taskContext -> queryPrimaryIdInTransaction(
                driveId,
                primaryId,
                taskContext));
        return driveId.get();
    }

    public static SyncResult queryPrimaryIdInTransaction(AtomicLong outputDriveId, long primaryId, TaskContext taskContext) {
        taskContext.runInTransaction((helper, syncContext) -> queryPrimaryId(
                outputDriveId,
                primaryId,
                helper,
                syncContext));
        return SyncResult.Ok;
    }

    public static void queryPrimaryId(
            AtomicLong outputDriveId,
            long primaryId,
            SQLiteDatabase db,
            SyncContext syncContext) {
        long driveId = MiDriveDbHelper.getOrCreateDriveId(db, syncContext, primaryId);
        outputDriveId.set(driveId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is saved before sending so that sendStoredToken can register it again, for
        // instance after sendDeviceToken skipped it because no user was logged in.
        new AppPreferences(getApplicationContext()).setFcmToken(token);
        sendDeviceToken(token, getApplicationContext());

        Logger5.debug(TAG, "FCM token: %s", token);
    }

    public static void onDeviceTokenSent(String token) throws Exception {
        Logger5.info(TAG, "device token sent successfully: %s", token);
    }

    public static void onDeviceTokenError(Throwable throwable) throws Exception {
        Logger5.error(TAG, "error sending device token", throwable);
    }

    /**
     * Mirrors the id and type handling of onMessageReceived for string extras of an intent: with
     * screen set the type is DYNAMIC_LINK and the screen is passed on, otherwise the type extra
     * decides.
     */
    public static void handleNotificationIntent(Context context, Intent intent) {
        String primaryId = intent.getStringExtra(LABEL_PRIMARY_ID);
        long notificationPrimaryId = primaryId != null ? Long.parseLong(primaryId) : 0;
        String tertiaryId = intent.getStringExtra(LABEL_TERTIARY_ID);
        long notificationTertiaryId = tertiaryId != null ? Long.parseLong(tertiaryId) : 0;

        String screen = intent.getStringExtra(LABEL_SCREEN);
        String type = screen != null ? NotificationType.DYNAMIC_LINK.getValue() : intent.getStringExtra(LABEL_TYPE);

        NotificationRouter.navigate(
                context,
                NotificationType.fromValue(type),
                resolvePrimaryId(notificationPrimaryId),
                resolveFileId(notificationTertiaryId),
                screen);
    }

    public static void sendStoredToken(Context context) {
        String storedToken = new AppPreferences(context).getFcmToken();
        // With no stored token no request is made.
        if (storedToken != null) sendDeviceToken(storedToken, context);
    }

    public static void sendDeviceToken(String token, Context context) {
        // Without a logged-in user the token is only logged as skipped.
        if (LoginSession.getInstance(context).isLoggedIn()) {
            // Registration runs on the computation scheduler, and its success or error callback
            // runs on the main thread, where each is only logged.
            ServiceLocator.getInstance()
                    .getTokenApi()
                    .registerDeviceToken(token)
                    .subscribeOn(SchedulerProvider.getComputationScheduler())
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(
                            () -> onDeviceTokenSent(token),
                            FirebaseCloudMessagingService::onDeviceTokenError);
        } else Logger5.info(TAG, "device token not sent, user not authorised");
    }

    /**
     * Fields read from the payload data entry; each stays null when its key is absent.
     */
    public static class Payload implements KeepFields {
        final String imageThumbUrl;
        final String midriveCoverImageUrl;
        final String avatarUrl;
        final String comment;
        final String contributorName;
        final String midriveLabel;


        public Payload(String imageThumbUrl, String midriveCoverImageUrl, String contributor_avatarUrl, String comment, String contributorName, String midriveLabel) {
            this.imageThumbUrl = imageThumbUrl;
            this.midriveCoverImageUrl = midriveCoverImageUrl;
            this.avatarUrl = contributor_avatarUrl;
            this.comment = comment;
            this.contributorName = contributorName;
            this.midriveLabel = midriveLabel;
        }

        /**
         * Splits the payload on '{', ',' and '}' and reads each piece as key=value; for example,
         * "{comment=Nice,midriveLabel=Trip}" gives comment "Nice" and midriveLabel "Trip". A null
         * payload yields a Payload with every field null.
         */
        public static Payload parse(String payload) {
            String imageThumbUrl = null;
            String midriveCoverImageUrl = null;
            String contributor_avatarUrl = null;
            String comment = null;
            String contributorName = null;
            String midriveLabel = null;
            if (payload != null) {
                // A value that itself holds a comma or a brace is cut at that character.
                String[] tokens = payload.split("[{,}]");
                for (String i : tokens) {
                    // contains tests the whole piece, value included, and the checks run in this
                    // order, so the first name found decides the field. A repeated key overwrites
                    // the earlier value.
                    if (i.contains("imageThumbUrl"))
                        imageThumbUrl = extractValue(i);
                    else if (i.contains("midriveCoverImageUrl"))
                        midriveCoverImageUrl = extractValue(i);
                    else if (i.contains("avatarUrl"))
                        contributor_avatarUrl = extractValue(i);
                    else if (i.contains("comment"))
                        comment = extractValue(i);
                    else if (i.contains("contributorName"))
                        contributorName = extractValue(i);
                    else if (i.contains("midriveLabel"))
                        midriveLabel = extractValue(i);
                }
            }
            return new Payload(imageThumbUrl, midriveCoverImageUrl, contributor_avatarUrl, comment, contributorName, midriveLabel);
        }

        /**
         * Returns the text between the first and second '='. "key=" gives null because split drops
         * the trailing empty string, and "a=b=c" gives "b".
         */
        public static String extractValue(String keyValuePair) {
            String[] values = keyValuePair.split("[=]");
            return values.length >= 2 ? values[1] : null;
        }
    }
}
