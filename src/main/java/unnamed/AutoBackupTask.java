/*
 * Runs the automatic backup once its scheduled time has come and stores when the next one is due.
 * doWork returns early when scheduling is manual or the stored time still lies ahead. Otherwise it
 * runs a BackupExecutor with a network check for the enabled contacts, calls and SMS categories.
 * It then picks the next time with computeNextBackupTime and saves it through finishBackup inside
 * a transaction.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class AutoBackupTask extends WakefulTask {

    /**
     * Called from doWork inside runInTransaction with the writable database; it writes the next
     * time before it marks BACKUP_FINISHED dirty on the context.
     */
    public static void finishBackup(long nextBackupTime, SQLiteDatabase writable, SyncContext context) {
        BackupDatabase.setAutoBackupDate(writable, nextBackupTime);

        // Обновить состояние модели.
        context.markDirty(FactoryRegistry.BACKUP_FINISHED);
    }

    @Override
    public SyncResult doWork(TaskContext context) {
        BackupSettings2 settings = BackupDatabase.getBackupSettings(context.getProvider());
        long autoBackupDate = BackupDatabase.getNextAutoBackupDate(context.getProvider());
        long now = System.currentTimeMillis();
        Logger5.debug("AutoBackupTask", "triggered auto backup: interval=%s autoBackupDate=%s now=%s",
                settings.getScheduleInterval(), Logger5.formatDate(autoBackupDate), Logger5.formatDate(now));

        if (settings.getScheduleInterval() == BackupSettings2.SCHEDULE_MANUAL || now < autoBackupDate)
            // Автоматическое резервное копирование выключено или его время ещё не наступило.
            return SyncResult.Ok;

        // Выполнить резервное копирование.
        BackupExecutor executor = new BackupExecutor(
                new BackupSettings()
                        .setCheckNetwork(true)
                        .setBackupContacts(settings.isContactsEnabled())
                        .setBackupCalls(settings.isCallsEnabled())
                        .setBackupSms(settings.isSmsEnabled()));
        executor.execute(context);

        long nextBackupTime = computeNextBackupTime(context, executor.isSuccessful());

        Logger5.debug("AutoBackupTask", "backup successful=%s; schedule next backup at=%s",
                executor.isSuccessful(), Logger5.formatDate(nextBackupTime));

        // Сохранить время следующего резервного копирования.
        context.runInTransaction((writable, context1) -> finishBackup(nextBackupTime, writable, context1));

        // Returns Ok even after a failed backup; a failure only moves the next attempt to one hour
        // from now.
        return SyncResult.Ok;
    }

    /**
     * On success it returns the first schedule point strictly after now, counted from the schedule
     * start date. Manual scheduling gives 0, and an unknown interval throws AssertionError.
     */
    public final long computeNextBackupTime(TaskContext context, boolean backupSuccessful) {
        BackupSettings2 settings = BackupDatabase.getBackupSettings(context.getProvider());
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        if (!backupSuccessful) {
            // Бэкап не удался. Запланировать следующий через час.
            return now + TimeUnit.HOURS.toMillis(1);
        }

        // Вычислить время следующего бэкапа.
        int unit;
        int interval = 1;
        switch (settings.getScheduleInterval()) {
            case BackupSettings2.SCHEDULE_MANUAL:
                return 0L;
            case BackupSettings2.SCHEDULE_DAILY:
                unit = Calendar.DAY_OF_MONTH;
                break;
            case BackupSettings2.SCHEDULE_WEEKLY:
                unit = Calendar.DAY_OF_MONTH;
                interval = 7;
                break;
            case BackupSettings2.SCHEDULE_MONTHLY:
                unit = Calendar.MONTH;
                break;
            case BackupSettings2.SCHEDULE_ANNUAL:
                unit = Calendar.YEAR;
                break;
            default:
                throw new AssertionError("interval=" + settings.getScheduleInterval());
        }

        // Each pass restarts from the start date and adds the whole offset, so a start at the end
        // of a month is not shifted by earlier shorter months. Example: weekly, start on day 1,
        // now on day 10: offsets 0, 7 and 14 give days 1, 8 and 15, and day 15 is returned.
        for (int count = 0; ; count += interval) {
            calendar.setTimeInMillis(settings.getScheduleStartDate());
            calendar.add(unit, count);
            if (calendar.getTimeInMillis() > now)
                break;
        }

        return calendar.getTimeInMillis();
    }
}
