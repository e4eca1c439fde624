package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

public class SqlMigrationTask implements ChallengeAction, DatabaseTransaction {
    public final MiDrivePageArgs provider;

    public SqlMigrationTask(MiDrivePageArgs provider) {
        this.provider = provider;
    }

    /**
     * The name-inequality condition (IS NOT, so an unnamed page, NULL, takes a name) makes a repeat
     * with the same name update zero rows, so no URI or dirty mark is added. MODIFIED is set to 1
     * only on rows that changed.
     */
    @Override
    public void execute(SQLiteDatabase database, SyncContext migrationContext) {
        // Rename the page and flag it; notify only when a row actually changed
        long updatedRows = PagesTable.update().on(database)
                .where(MiDrivePagesTable.ID.equal(provider.getPageId()).and(MiDrivePagesTable.NAME.isNot(provider.getName())))
                .set(new EntryBuilder()
                        .putString(MiDrivePagesTable.NAME, provider.getName())
                        .putLong(MiDrivePagesTable.SYNC_INFO, 1L)).execute();
        if(updatedRows != 0) {
            migrationContext.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
            migrationContext.markDirty(FactoryRegistry.pagesFactory);
        }
    }

    /**
     * Submits this object as the transaction, then tracks the event. It returns Ok whatever number
     * of rows the migration changes.
     */
    @Override
    public SyncResult run(TaskContext taskContext) {
        taskContext.runInTransaction(this);
        EditorEvents.trackUpdateSectionHeader();
        return SyncResult.Ok;
    }
}
