/*
 * Sets a new name on one drive row in the local SQLite store, but only when that drive's member
 * row with user id -1 holds role 0 or 1. run passes the task itself to the task context's
 * runInTransaction and always returns Ok. execute does the role check first, then the conditional
 * update. On a real change it adds the drives content URI and marks the drive factory dirty.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

public class FlagMigrationTask implements ChallengeAction, DatabaseTransaction {
    public final long id;
    public final String tag;

    public FlagMigrationTask(long id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    private boolean hasLegacyFlag(SQLiteDatabase db) {
        TableSchema registry = MemberTable.getTable();
        SelectQuery builder = registry.select(db);
        Long role = builder
                .where(MemberTable.miDriveId.equal(id).and(MemberTable.userId.equal(-1L)))
                .limit(1)
                .queryLong(MemberTable.role);
        // A missing row yields null and counts as no flag.
        return role != null && (role.longValue() == 0 || role.longValue() == 1);
    }

    @Override
    public void execute(SQLiteDatabase database, SyncContext context) {
        if (!hasLegacyFlag(database)) {
            return;
        }

        // Writes the new name on this drive's row, unless it has it already, and marks it to be
        // sent (MidriveRenameSync).
        EntryBuilder values = new EntryBuilder();
        values.putString(ColumnSet.NAME, tag);
        values.putLong(ColumnSet.SYNC_NAME, 1);

        TableSchema registry = ColumnSet.table();
        int updated = registry.update(database)
                .where(ColumnSet.ID.equal(id).and(SqlExpression.not(ColumnSet.NAME.equal(tag))))
                .set(values)
                .execute();

        // Zero rows means the name already matched or the drive row is absent, so nothing is
        // notified.
        if (updated != 0) {
            context.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
            context.markDirty(FactoryRegistry.miDrives);
        }
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        taskContext.runInTransaction(this);
        return SyncResult.Ok;
    }
}
