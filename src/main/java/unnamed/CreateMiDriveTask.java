package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Creates a drive: its row is written at once (wanted, not yet in the cloud), the drive sync is
 * made due to create it there, the items given for it are added (MiDriveAddHandler) and the
 * suggestion that it came from is answered (SuggestionNotifier). The new drive's id is posted to
 * StateHub under the request id as the offset of a PageInfo that has a next entry; a PageInfo
 * without one tells that nothing was created.
 */
public final class CreateMiDriveTask implements ChallengeAction, DatabaseTransaction {

    public final String requestId;
    public final MiDriveActionBuilder builder;
    public long miDriveId = Long.MIN_VALUE;

    public CreateMiDriveTask(String requestId, MiDriveActionBuilder builder) {
        this.requestId = requestId;
        this.builder = builder;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        Logger3.info("CreateMiDrive", "created midrive id=%s name='%s'", miDriveId, builder.getMiDriveName());
        if (requestId != null) {
            StateHub.getInstance().postValue(requestId, new PageInfo(miDriveId != Long.MIN_VALUE, miDriveId, true));
        }
        if (miDriveId == Long.MIN_VALUE) {
            return SyncResult.Ok;
        }
        AddToMiDriveArgs addArgs = builder.getAddToMiDriveBuilder();
        if (addArgs != null) {
            new MiDriveAddHandler(addArgs.setMiDriveIds(miDriveId)).run(context);
        }
        UserResponseAction response = builder.getSuggestionActionsBuilder();
        if (response != null) {
            new SuggestionNotifier(response).run(context);
        }
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        long now = System.currentTimeMillis();
        miDriveId = ColumnSet.getTable().newQuery(db)
                .setValues(new EntryBuilder()
                        .putString(ColumnSet.NAME, builder.getMiDriveName())
                        .putString(ColumnSet.DESCRIPTION, builder.getMiDriveDescription())
                        .putLong(ColumnSet.DESIRED_STATE, 1L)
                        .putLong(ColumnSet.CREATED_ON, now)
                        .putLong(ColumnSet.MODIFIED_ON, now))
                .executeInsert();
        syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        syncContext.markDirty(FactoryRegistry.MI_DRIVE);
    }
}
