package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * An action that runs with a wakelock taken out.
 */
public abstract class WakefulTask implements ChallengeAction {

    /**
     * Returns a power manager.
     */
    public final PowerManager getPowerManager(Context context)
    {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Returns a partial wake lock tagged with this task's class name.
     */
    public final PowerManager.WakeLock newWakeLock2(Context context)
    {
        return getPowerManager(context)
                .newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        getWakeLockTag());
    }

    @Override
    public final SyncResult run(TaskContext call) {
        PowerManager.WakeLock wakeLock = newWakeLock2(call.getContext());
        // Acquired with no timeout. The finally block releases it even when doWork throws.
        wakeLock.acquire();

        SyncResult result;
        try {
            result = this.doWork(call);
        } finally {
            wakeLock.release();
        }

        return result;
    }

    public abstract SyncResult doWork(TaskContext task);

    public final String getWakeLockTag()
    {
        // Tagged with the subclass name, e.g. "WakefulTask{unnamed.SyncTask}", so each task's lock
        // can be told apart.
        return "WakefulTask{" + getClass().getName() + "}";
    }
}
