package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brirotix.BriroTixApplication;

/**
 * What a sync task shows the user when it ends: each call starts a new in-app notification
 * (NotificationBuilder), which the task fills and shows. Tasks ask for it under several names.
 */
public final class TaskNotifier {

    public NotificationBuilder builder() {
        return new NotificationBuilder();
    }

    public NotificationBuilder errors() {
        return builder().setRedBackground();
    }

    /** Short toasts, for what a task tells the user in passing. */
    public Toasts getToasts() {
        return new Toasts();
    }

    public static final class Toasts {
        public PendingToast show(int textRes) {
            return new PendingToast(textRes);
        }
    }

    public static final class PendingToast {
        public final int textRes;

        public PendingToast(int textRes) {
            this.textRes = textRes;
        }

        /** Shown on the main thread, whatever thread the task runs on. */
        public void display() {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(BriroTixApplication.getInstance(), textRes, Toast.LENGTH_SHORT).show());
        }
    }
}
