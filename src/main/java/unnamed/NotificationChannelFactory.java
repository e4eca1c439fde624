/*
 * Creates a platform NotificationChannel, a class added in Android API level 26.
 */
package unnamed;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
