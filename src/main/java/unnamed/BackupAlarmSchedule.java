/*
 * Reads the backup settings and the next auto-backup time from the task's database. It then either
 * arms an alarm that broadcasts the auto-backup action to ActionReceiver, or cancels that alarm.
 * Both branches build the same PendingIntent, with the same target, action and request code 0, so
 * the cancel matches whatever an earlier run registered. Last, it sets the reschedule receiver's
 * enabled state to match the enabled flag and returns Ok.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.brirotix.app.ActionReceiver;
import com.brirotix.backup.auto.RescheduleBackupReceiver;

import java.util.concurrent.TimeUnit;

/*
 * Schedules or cancels the auto backup alarm according to the backup settings,
 * and enables or disables the reschedule receiver to match.
 */
public final class BackupAlarmSchedule implements ChallengeAction {

    public final AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public final PendingIntent createBackupIntent(Context context) {
        Intent intent = new Intent(context, ActionReceiver.class);
        intent.setAction("com.brirotix.intent.action.AUTO_BACKUP");

        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of creating a
        // second one, which keeps set and cancel pointing at the same intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        // FLAG_IMMUTABLE is only added from API 23, the first level that defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    @Override
    public SyncResult run(TaskContext context) {

        AlarmManager alarmManager = getAlarmManager(context.getContext());
        PendingIntent backupIntent = createBackupIntent(context.getContext());

        BackupSettings2 settings = BackupDatabase.getBackupSettings(context.getDatabase());
        // This is a wall-clock time in epoch milliseconds; delayUntil converts it to the
        // elapsed-realtime base the alarm uses.
        long nextAutoBackupAt = BackupDatabase.getNextAutoBackupDate(context.getDatabase());

        Logger3.info("SyncBackupSchedule", "update backup schedule: interval=%s nextAutoBackupDate=%s",
                settings.getScheduleInterval(), Logger3.formatTime(nextAutoBackupAt));

        // an interval of 0 means auto backup is off
        boolean backupEnabled = settings.getScheduleInterval() != BackupSettings2.SCHEDULE_MANUAL;

        if (backupEnabled) {
            // backup is enabled: register an alarm for the next auto backup date.
            long alarmTriggerAt = delayUntil(nextAutoBackupAt);

            setAlarm(alarmManager, alarmTriggerAt, backupIntent);

            // The trigger time is absolute, so the current elapsed time is subtracted again to log
            // the remaining delay.
            Logger3.debug("SyncBackupSchedule", "scheduled alarm to be triggered after %d ms",
                    alarmTriggerAt - SystemClock.elapsedRealtime());
        } else {
            // backup is disabled, cancel any alarms that might have been registered before.
            alarmManager.cancel(backupIntent);

            Logger3.debug("SyncBackupSchedule", "canceled alarm");
        }

        // update the reschedule receiver state
        int requiredState = backupEnabled
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        ComponentName componentName = RescheduleBackupReceiver.componentName(context.getContext());

        // DONT_KILL_APP keeps the running process alive while the component's enabled state
        // changes.
        context.getContext().getPackageManager().setComponentEnabledSetting(
                componentName, requiredState, PackageManager.DONT_KILL_APP
        );

        return SyncResult.Ok;
    }

    public final void setAlarm(AlarmManager alarmManager, long triggerAt, PendingIntent intent) {
        // Uses a 10-minute delivery window starting at triggerAt so the system can batch the
        // alarm. ELAPSED_REALTIME does not wake the device; the alarm fires once the device is
        // awake.
        alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME, triggerAt, TimeUnit.MINUTES.toMillis(10), intent);
    }

    /**
     * Turns a wall-clock target into an elapsed-realtime trigger. Example: wall now 1,000,000,
     * target 1,060,000 and elapsedRealtime 5,000 give 65,000. A past target is clamped to a delay
     * of 0, so the alarm fires right away.
     */
    public final long delayUntil(long nextAutoBackupAt) {
        return SystemClock.elapsedRealtime() + Math.max(0, nextAutoBackupAt - System.currentTimeMillis());

    }
}
