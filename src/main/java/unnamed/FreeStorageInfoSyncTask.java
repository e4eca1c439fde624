/*
 * Measures the device's storage volumes, adds figures from the database and stores the result as
 * JSON. run first reschedules itself for the next day, then fetches the volume paths.
 * collectStorageInfo splits them into one internal volume and any external ones with their sizes,
 * and three queries fill the same builder before it is built. The result is saved, and a
 * notification is raised only when it lists items to delete.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class FreeStorageInfoSyncTask implements ChallengeAction {
    private static final String LOG_TAG = "FreeStorageInfoSyncTask";

    @Override
    public SyncResult run(TaskContext taskContext) {
        AppLog.info(LOG_TAG, "Check started: find storage info to free up");
        Context context = taskContext.getContext();
        SQLiteDatabase database = taskContext.getDatabase();
        // Rescheduling comes before the early return, so the daily check continues even when the
        // volumes cannot be read.
        scheduleCheck(context);
        String[] volumePaths = getVolumePaths(context);

        // A null here means getVolumePaths caught the lookup failure, and the task still reports
        // Ok.
        if (volumePaths == null) {
            AppLog.info(LOG_TAG, "Check stopped: volumes is null");
            return SyncResult.Ok;
        }

        FreeStorageInfo.Builder builder = new FreeStorageInfo.Builder();
        collectStorageInfo(builder, volumePaths);
        StorageInfoQueries.applyStorageUsage(builder, database);
        StorageInfoQueries.applyCacheUsage(builder, database);
        StorageInfoQueries.applyDeletableItems(builder, database);
        FreeStorageInfo info = builder.build();

        BackupDatabase.saveStorageInfo(database, info.toJson());
        if (info.itemIdsToDelete != null && info.itemIdsToDelete.length != 0) {
            AppLog.debug(LOG_TAG, "Show notification to delete items");

            NotificationHelper.notifyFreeStorage(context, info);
        }
        AppLog.debug(LOG_TAG, "Check finished: found info about storage: %s", info);
        return SyncResult.Ok;
    }

    /**
     * Turns a WrappedException2 from the lookup into a logged error and a null return, so it does
     * not escape run.
     */
    public final String[] getVolumePaths(Context context) {
        String[] paths = null;
        try {
            paths = StorageUtils.getVolumePaths(context);
        } catch (WrappedException2 e) {
            AppLog.error(LOG_TAG, "Cannot get info about volumes");
        }
        return paths;
    }


    public final void scheduleCheck(Context context) {
        AlarmManager alarmManager = getAlarmManager(context);
        PendingIntent pendingIntent = getCheckPendingIntent(context);
        Date currentDate = new Date();
        // The next trigger is one day after now, so a run at 10:00 schedules the following day at
        // 10:00.
        Date nextDay = DateUtils.addDays(currentDate, 1);
        long NextTriggerTime = nextDay.getTime();

        scheduleAlarm(alarmManager, pendingIntent, NextTriggerTime);
        AppLog.info(LOG_TAG, "scheduled alarm to be triggered after %d ms", NextTriggerTime - currentDate.getTime());
    }

    public void collectStorageInfo(FreeStorageInfo.Builder builder, String[] volumePaths) {
        for (String volumePath : volumePaths) {
            // Only the first emulated path becomes the internal volume, and every other path goes
            // to the external list. For example, A (emulated), B and C (emulated) give internal A
            // and external B and C.
            if (builder.getInternalVolume() == null && StorageUtils.isEmulatedStorage(volumePath)) {
                builder.setInternalVolume(volumePath);
            } else {
                builder.getExternalVolumes().add(volumePath);
            }
        }

        if (builder.getInternalVolume() != null) {
            File internalVolume = new File(builder.getInternalVolume());
            // The internal sizes stay unset when no internal volume was found or its path does not
            // exist.
            if (internalVolume.exists()) {
                builder.setInternalStorageTotalSize(internalVolume.getTotalSpace());
                builder.setInternalStorageFreeSize(internalVolume.getFreeSpace());
            }
        }

        long externalTotalBytes = 0L;
        long externalAvailableBytes = 0L;
        // Missing paths add nothing, and an empty list leaves both totals at 0, which are still
        // written below.
        for (String volume : builder.getExternalVolumes()) {
            File externalVolume = new File(volume);
            if (externalVolume.exists()) {
                externalTotalBytes += externalVolume.getTotalSpace();
                externalAvailableBytes += externalVolume.getFreeSpace();
            }
        }

        builder.setExternalStorageTotalSize(externalTotalBytes);
        builder.setExternalStorageFreeSize(externalAvailableBytes);
    }

    public PendingIntent getCheckPendingIntent(Context context) {
        Intent intent = new Intent("com.brirotix.intent.action.ACTION_CHECK_INFO").setClass(context, com.brirotix.app.ActionReceiver.class);
        // The fixed request code 0 and the identical intent make each call return a matching
        // PendingIntent, so the new alarm replaces the previous one rather than adding another.
        return PendingIntent.getBroadcast(context, 0, intent, Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void scheduleAlarm(AlarmManager alarmManager, PendingIntent pendingIntent, long NextTriggerTime) {
        // RTC does not wake the device, and the alarm may fire anywhere up to 10 minutes (600000
        // ms) after the trigger time.
        alarmManager.setWindow(AlarmManager.RTC, NextTriggerTime, TimeUnit.MINUTES.toMillis(10L), pendingIntent);
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
