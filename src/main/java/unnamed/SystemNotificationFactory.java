/*
 * Builds system notifications for each message kind. Every build method starts from createBuilder,
 * which sets the channel, icon, auto-cancel, a delete intent, a content intent aimed at the
 * notification receiver and, when available, a scaled avatar. Each method then fills the title and
 * text from string resources, using message fields as format arguments. Dynamic-link and Firebase
 * messages replace the content intent with one that opens the start screen. Request codes for
 * pending intents come from a shared counter or from the clock.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

import com.brirotix.StartupActivity;
import com.brirotix.gcm.NotificationCallbackBroadcastReceiver;
import com.brirotix.orbic.R;

import androidx.core.app.NotificationCompat;

public final class SystemNotificationFactory extends NotificationFactory<android.app.Notification> {
    public final Context context;
    /**
     * Pixel size for 64 dp on this device; avatars are scaled to a square with this side.
     */
    public final int avatarSize;

    public SystemNotificationFactory(Context context) {
        this.context = context;
        this.avatarSize = Utilities.dpToPxContext(context, 64.0F);
    }

    @Override
    public android.app.Notification buildDriveContent(Message3 message) {
        NotificationCompat.Builder builder = createBuilder(message);
        Resources resources = context.getResources();
        // Passed as positional format arguments, so the order userName, itemName must match the
        // placeholders in both strings.
        Object[] args = new Object[] {
                message.userName,
                message.itemName
        };
        builder.setContentTitle(resources.getString(R.string.midrive_notification_new_item_system_title, args));
        builder.setContentText(resources.getString(R.string.midrive_notification_new_item_system_text, args));
        return builder.build();
    }

    @Override
    public android.app.Notification buildDriveContributor(Message3 message) {
        NotificationCompat.Builder builder = createBuilder(message);
        Resources resources = context.getResources();
        Object[] args = new Object[] {
                message.userName,
                message.itemName
        };
        builder.setContentTitle(resources.getString(R.string.midrive_notification_member_joined_system_title, args));
        builder.setContentText(resources.getString(R.string.midrive_notification_member_joined_system_text, args));
        return builder.build();
    }

    @Override
    public android.app.Notification buildDriveComment(Message3 message) {
        NotificationCompat.Builder builder = createBuilder(message);
        Resources resources = context.getResources();
        // Three arguments here: commenter, then user, then item.
        Object[] args = new Object[] {
                message.commenterName,
                message.userName,
                message.itemName
        };
        builder.setContentTitle(resources.getString(R.string.midrive_notification_midrive_comment_system_title, args));
        builder.setContentText(resources.getString(R.string.midrive_notification_midrive_comment_system_text, args));
        return builder.build();
    }

    @Override
    public android.app.Notification buildDriveItemComment(Message3 message) {
        // Same three-argument order as the drive comment, but with the item-comment strings.
        NotificationCompat.Builder builder = createBuilder(message);
        Resources resources = context.getResources();
        Object[] args = new Object[] {
                message.commenterName,
                message.userName,
                message.itemName
        };
        builder.setContentTitle(resources.getString(R.string.midrive_notification_item_comment_system_title, args));
        builder.setContentText(resources.getString(R.string.midrive_notification_item_comment_system_text, args));
        return builder.build();
    }

    @Override
    public android.app.Notification buildDynamicLink(Message3 message) {
        NotificationCompat.Builder builder = createBuilder(message);
        builder.setContentTitle(message.title);
        builder.setContentText(message.text);
        // Only this kind sets the accent color.
        builder.setColor(context.getResources().getColor(R.color.accent));

        StartupActivity.getStartIntent(context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_IMMUTABLE exists from API 23, so older versions get only FLAG_ONE_SHOT, which lets
        // the intent fire once.
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;

        // The start screen opens the message's screen, as it does a tapped push that names one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, nextRequestCode(),
                StartupActivity.getStartIntent(context).putExtra("screen", message.link), flags);

        // Replaces the broadcast content intent from createBuilder, so a tap opens the start
        // activity instead of reaching the receiver.
        builder.setContentIntent(contentIntent);
        return builder.build();
    }

    @Override
    public android.app.Notification buildFirebase(Message3 message) {
        // Firebase messages get exactly the same treatment as dynamic links.
        return buildDynamicLink(message);
    }

    @Override
    public android.app.Notification buildFamilyDriveInvitation(Message3 message) {
        NotificationCompat.Builder builder = createBuilder(message);
        Resources resources = context.getResources();
        Object args[] = new Object[] {
                message.userName,
                message.itemName
        };
        // Invitation strings take the same user-then-item argument order.
        builder.setContentTitle(resources.getString(R.string.midrive_notification_invitation_system_title, args));
        builder.setContentText(resources.getString(R.string.midrive_notification_invitation_system_text, args));
        return builder.build();
    }

    @Override
    public android.app.Notification buildReferred(Message3 message) {
        // Tablets get no referral notification, and callers receive null.
        if (Utilities.isTabletContext(context))
            return null;

        NotificationCompat.Builder builder = createBuilder(message);
        Resources resources = context.getResources();
        // The title takes the referrer's name and the text takes the app's name.
        builder.setContentTitle(resources.getString(R.string.refer_friend_notification_system_title, message.referrerName));
        builder.setContentText(resources.getString(R.string.refer_friend_notification_system_text, Utilities.getAppName(context)));
        return builder.build();
    }


    public final NotificationCompat.Builder createBuilder(Message3 message) {
        // Auto-cancel removes the notification when it is tapped; the close action fires when it
        // is dismissed.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "com.brirotix.CHANNEL_DEFAULT");
        b.setSmallIcon(R.drawable.ic_stat_orbic_notification_icon);
        b.setAutoCancel(true);
        addCloseAction(b);
        b.setContentIntent(createContentIntent(message));
        // May block on the avatar download, because fetchAvatar waits for its result.
        attachAvatar(message, b);
        return b;
    }

    public final void attachAvatar(Message3 message, NotificationCompat.Builder builder) {
        // No URL means no large icon. A failed fetch is logged, and the notification is still
        // built without the icon.
        if (StringUtils.isEmpty(message.avatarUrl))
            return;

        Bitmap avatar = null;
        try {
            avatar = fetchAvatar(message.avatarUrl);
        } catch (Exception e) {
            Logger5.error("SystemNotificationFactory", "loading of avatar failed", e);
        }

        if (avatar != null) {
            Bitmap bitmap = BitmapConverter.convert(avatar);
            // Scaled with filtering to avatarSize on both sides, so non-square images are
            // stretched.
            bitmap = Bitmap.createScaledBitmap(bitmap, avatarSize, avatarSize, true);
            builder.setLargeIcon(bitmap);
        }
    }

    public final Bitmap fetchAvatar(String url) {
        // Every literal "thumb?" becomes "medium?", so .../thumb?id=1 turns into .../medium?id=1.
        String resolvedUrl = url.replaceAll("thumb\\?", "medium\\?");

        // blockingGet waits on the calling thread until the request and decode finish.
        return (Bitmap) ((MiApiClient) ServiceLocator.get()).getNetwork()
                .request(resolvedUrl)
                .flatMapMaybe(input -> decodeBitmap(input))
                .blockingGet();
    }

    /**
     * decodeStream yields null for data it cannot decode, which becomes an empty source rather
     * than an error.
     */
    public static MaybeSource decodeBitmap(ApiResponseBody input) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(input.byteStream(),
                null, ImageUtil.createDecodeOptions());
        if (bitmap != null)
            return SettingsSource.just(bitmap);
        return SettingsSource.empty();
    }

    public final void addCloseAction(NotificationCompat.Builder builder) {
        Intent intent = new Intent(context, NotificationCallbackBroadcastReceiver.class)
                .putExtra("extra_gcm_notification_action",
                        "extra_gcm_notification_action.close");
        // CANCEL_CURRENT cancels any existing pending intent with the same request code before
        // this one is created.
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
        // Seconds since the epoch, cast to int, serve as the request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, currentTimeSeconds(), intent, flags);
        builder.setDeleteIntent(pendingIntent);
    }

    public final PendingIntent createContentIntent(Message3 message) {
        // The view action, the primary and tertiary ids, the type and the tag are carried to the
        // receiver.
        Intent intent = new Intent(context, NotificationCallbackBroadcastReceiver.class)
                .putExtra("extra_gcm_notification_action",
                        "extra_gcm_notification_action.view")
                .putExtra("extra_gcm_notification_primary_id", message.primaryId)
                .putExtra("extra_gcm_notification_tertiary_id", message.tertiaryId)
                .putExtra("extra_gcm_notification_type", message.type)
                .putExtra("extra_gcm_notification_tag", message.tag);

        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;

        // A new request code on each call keeps every message's pending intent distinct, because
        // pending-intent matching ignores extras.
        return PendingIntent.getBroadcast(context, nextRequestCode(), intent, flags);
    }

    /**
     * Seeded from the low 32 bits of the current time in milliseconds so codes differ across
     * process starts. incrementAndGet is atomic and wraps past Integer.MAX_VALUE.
     */
    private static final AtomicInteger REQUEST_CODES = new AtomicInteger((int) System.currentTimeMillis());

    private static int nextRequestCode() {
        return REQUEST_CODES.incrementAndGet();
    }

    public final int currentTimeSeconds() {
        // For example, 1,700,000,123,456 ms gives 1,700,000,123.
        return (int)(System.currentTimeMillis() / 1000);
    }
}
