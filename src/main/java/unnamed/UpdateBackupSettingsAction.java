package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stores the user's backup settings (BackupDatabase's backup settings key), then has the auto
 * backup alarm set again for them (SyncEvent.RESCHEDULE).
 */
public final class UpdateBackupSettingsAction implements ChallengeAction, DatabaseTransaction {

    public final BackupSettingsBundle args;

    public UpdateBackupSettingsAction(BackupSettingsBundle args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase database, SyncContext context) {
        BackupDatabase.writeSetting(database, BackupDatabase.KEY_BACKUP_SETTINGS, args.getBackupSettings().toJson());
        context.markDirty(SyncEvent.RESCHEDULE);
    }
}
