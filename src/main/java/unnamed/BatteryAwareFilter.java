/*
 * Decides whether an upload task may run now, from upload preferences, battery state and a
 * database check for pending jobs. A PowerPolicy is filled with the charging requirement, low and
 * critical battery, and pause, and a blocked policy refuses at once. Then the forced flag is set
 * and a delay is computed; a nonzero delay is stored as the retry delay and the run is refused.
 * The remaining checks depend on whether pending jobs exist.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryAwareFilter
implements Listener {
    @Override
    public boolean isAllowed(int flags, TaskContext taskContext) {
        UploadPreferences uploadPrefs = UploadMergeHelper.getUploadPrefs(taskContext);
        PowerPolicy powerPolicy = taskContext.getService(PowerPolicy.class);
        boolean wifiOnly = uploadPrefs.isWifiOnly();
        // Example: wifi-only on with flag bit 4 set requires charging, and so does roaming
        // disallowed with flag bit 8 set.
        boolean requiresCharging = wifiOnly && (flags & 4) != 0 || !uploadPrefs.isWhileRoaming() && (flags & 8) != 0;
        powerPolicy.setRequiresCharging(requiresCharging);
        powerPolicy.setBatteryLow(this.isBatteryLow(taskContext.getContext()));
        BatteryInfo batteryInfo = new BatteryInfo(taskContext.getContext());
        powerPolicy.setPaused(uploadPrefs.isPaused());
        powerPolicy.setBatteryCritical(batteryInfo.isCritical());
        // isBlocked reads the state set just above, so those setters must come first; the forced
        // flag is applied only after this check.
        if (powerPolicy.isBlocked()) {
            return false;
        }
        powerPolicy.setForced((flags & 1) != 0);
        long delay = powerPolicy.computeDelay(uploadPrefs);
        if (delay != 0L) {
            taskContext.setRetryDelay(delay);
            return false;
        }
        // With pending jobs, the deferred and power-save checks are skipped; only flag bits 1 or
        // 2, pause or charging refuse.
        if (this.hasPendingJobs(taskContext)) return (flags & 3) != 0 || uploadPrefs.isPaused() || powerPolicy.isCharging() ? false : true;
        if ((flags & 3) != 0) return false;
        if (uploadPrefs.isPaused()) return false;
        if (powerPolicy.isDeferred()) return false;
        if (powerPolicy.isCharging()) return false;
        if (powerPolicy.isPowerSaveBlocked()) return false;
        return true;
    }

    public final boolean hasPendingJobs(TaskContext taskContext) {
        // Counts rows whose sync flags pass hasMaskedFlags(34, 1) and whose sync time is set; one
        // such row is enough.
        if (Columns.query(taskContext.getDatabase()).where(FileIdColumn.SYNC_FLAGS.hasMaskedFlags(34, 1).and(FileIdColumn.SYNC_TIME.isNotNull())).count() == 0) return false;
        return true;
    }

    public final boolean isBatteryLow(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing.
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // Without battery information the battery is treated as low
        if (intent == null) return true;
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // Example: level 30 with scale 200 gives 15, which goes to the calculator; a calculated
        // value of 15 or less counts as low.
        if (BatteryLevelCalculator.getInstance().calculate((int)((float)level * 100.0f / (float)scale)) > 15) return false;
        return true;
    }
}
