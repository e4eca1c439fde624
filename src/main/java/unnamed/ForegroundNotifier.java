/*
 * Shows a service's progress as a foreground notification. Each visible update rebuilds one shared
 * builder through NotificationHelper. The first visible update promotes the service to the
 * foreground, and later ones repost under the same id, 5. A hidden update drops foreground state
 * and removes the notification.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import com.brirotix.freestorage.notification.FreeStorageNotificationService;

public final class ForegroundNotifier {

    public FreeStorageNotificationService svc;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notification = null;
    public boolean foreground = false;
    public int updateCount = 0;

    public ForegroundNotifier(FreeStorageNotificationService svc) {
        this.svc = svc;
        notificationManager = (NotificationManager) svc.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void updateProgress(boolean visible, double progress, int maxProgress) {

        if (!visible) {
            if (foreground) {
                foreground = false;
                svc.stopForeground(true);
            }
            return;
        }

        int prevUpdateCount = updateCount;

        // Remaining work is maxProgress scaled by the unfinished fraction, and the percent is
        // progress times 100, both truncated: progress 0.25 with maxProgress 80 gives 60 and 25.
        notification = NotificationHelper.updateProgressNotification(svc,
                notification, (int) (maxProgress * (1 - progress)), (int) (100 * progress));

        if (foreground && (updateCount != prevUpdateCount)) {
            return;
        }
        updateCount++;
        if (!foreground) {
            foreground = true;
            // From API 29 on, the three-argument startForeground also declares the data-sync
            // service type.
            if (Build.VERSION.SDK_INT >= 29) {
                svc.startForeground(5, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                svc.startForeground(5, notification.build());
            }
        } else {
            notificationManager.notify(5, notification.build());
        }
    }
}
