package unnamed;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.brirotix.orbic.R;

/**
 * Shows the progress of the shares whose items are still being fetched, as an ongoing
 * notification in the foreground, and stops once nothing is in flight.
 */
public abstract class ShareNotificationService extends Service implements ItemCallback {
    public NotificationManager notificationManager;
    public ShareStoreBase helper;

    @Override
    public void onCreate() {
        super.onCreate();
        helper.addListener(this);
        startForeground(R.id.notification_share, buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        update();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        helper.removeListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        update();
    }

    public final void update() {
        if (helper.isConnected()) {
            notificationManager.notify(R.id.notification_share, buildNotification());
        } else {
            stopForeground(true);
            stopSelf();
        }
    }

    public final android.app.Notification buildNotification() {
        return new NotificationCompat.Builder(this, "com.brirotix.CHANNEL_DEFAULT")
                .setSmallIcon(R.drawable.stat_share)
                .setContentTitle(getString(R.string.share_in_progress_notification))
                .setProgress(100, Math.round(helper.getProgress() * 100), false)
                .setOngoing(true)
                .build();
    }
}
