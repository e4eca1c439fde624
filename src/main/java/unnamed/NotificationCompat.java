package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * The app's short names for building system notifications on every API level (androidx's
 * NotificationCompat underneath).
 */
public final class NotificationCompat {
    private NotificationCompat() {
    }

    /** A notification builder for one channel. */
    public static class Builder extends androidx.core.app.NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        /** Build the notification. */
        public Notification b() {
            return build();
        }

        /** The time shown, in ms since the epoch. */
        public Builder D(long when) {
            setWhen(when);
            return this;
        }

        /** Whether a tap on it removes it. */
        public Builder e(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        /** The accent colour. */
        public Builder g(int argb) {
            setColor(argb);
            return this;
        }

        /** What a tap on the notification opens. */
        public Builder h(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        /** The text line. */
        public Builder i(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** The title line. */
        public Builder j(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** The custom expanded layout. */
        public Builder k(RemoteViews views) {
            setCustomBigContentView(views);
            return this;
        }

        /** The custom collapsed layout. */
        public Builder l(RemoteViews views) {
            setCustomContentView(views);
            return this;
        }

        /** Whether the user can not swipe it away. */
        public Builder t(boolean ongoing) {
            setOngoing(ongoing);
            return this;
        }

        /** The progress bar: max, current, indeterminate. */
        public Builder v(int max, int progress, boolean indeterminate) {
            setProgress(max, progress, indeterminate);
            return this;
        }

        /** The small icon. */
        public Builder x(int icon) {
            setSmallIcon(icon);
            return this;
        }
    }
}
