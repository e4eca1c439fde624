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
        builder.putComputed(FileIdColumn.MEDIA_ITEM, column -> column.clearBits(8192));
        builder.putComputed(FileIdColumn.TRASH, column -> column.bitOr(32));
        int count = FileIdColumn.query()
                .on(database)
                .where(FileIdColumn.MEDIA_ITEM.hasMaskedFlags(8192, 0).and(FileIdColumn.ROW.equal(-1L)))
                .set(builder)
                .execute();
        Logger5.info("UnprotectAll", "unprotected items: %s", count);
        if (count != 0) {
            context.addUri(MediaItemQueries.defaultUri());
            context.markDirty(FactoryRegistry.UNPROTECTED);
        }
    }
}
