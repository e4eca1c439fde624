package unnamed;

import android.content.Context;

/**
 * Another short name of the app's notification builder (see NotificationCompat.Builder).
 */
public final class re7 {
    private re7() {
    }

    /** A notification builder for one channel. */
    public static class e extends NotificationCompat.Builder {
        public e(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
