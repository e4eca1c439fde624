package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Unprotects every protected item of the user: the change that UnprotectMediaItemsTask makes to
 * the items it is given, made to all the items that carry the protected flag.
 */
public final class UnprotectAllAction implements ChallengeAction, DatabaseTransaction {

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase database, SyncContext context) {
        EntryBuilder builder = new EntryBuilder();
        builder.putComputed(FileIdColumn.STATE, column -> column.clearBits(8192).bitOr(32));
        int count = FileIdColumn.query()
                .on(database)
                .where(FileIdColumn.STATE.hasMaskedFlags(8192, 0).and(FileIdColumn.OWNER_ID.equal(-1L)))
                .set(builder)
                .execute();
        Logger5.info("UnprotectAll", "unprotected items: %s", count);
        if (count != 0) {
            context.addUri(MediaItemQueries.defaultUri());
            context.markDirty(FactoryRegistry.UNPROTECTED);
        }
    }
}
