package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Moves items behind the security code: the chosen code, when the request carries one, is stored
 * first; then the items get the protected flag (FLAGS bit 8192), which hides them at once, and the
 * pending mark (STATE bit 32), which MediaItemProtector sends to the server.
 */
public final class LockMediaItemsAction implements ChallengeAction, DatabaseTransaction {

    public final ProtectParams params;

    public LockMediaItemsAction(ProtectParams params) {
        this.params = params;
    }

    @Override
    public SyncResult run(TaskContext context) {
        CodeRequest code = params.getCode();
        if (code != null) {
            context.getService(SecurityCodeManager.class).setNewCode(code).D(() -> Boolean.TRUE).blockingGet();
        }
        context.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase database, SyncContext context) {
        EntryBuilder builder = new EntryBuilder();
        builder.putComputed(FileIdColumn.STATE, column -> column.bitOr(8192 | 32)); // FLAGS is the same column
        int count = MediaItemsTable.update()
                .on(database)
                .where(FileIdColumn.ID.in(params.getItems()).and(FileIdColumn.STATE.hasMaskedFlags(0, 8192)))
                .set(builder)
                .execute();
        Logger5.info("LockMediaItems", "protect: locked items: %s; given: %s", count, params.getItems().length);
        if (count != 0) {
            context.addUri(MediaItemQueries.defaultUri());
            context.markDirty(FactoryRegistry.factory45);
        }
    }
}
