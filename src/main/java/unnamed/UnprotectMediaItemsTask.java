/*
 * Unprotects a given set of media item ids in one transaction. In each matching row, state bit
 * 8192 is cleared and bit 32 is set. run then posts removal of the id set's uuid to StateHub,
 * shows a plural notification and returns Ok on every path.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;

public final class UnprotectMediaItemsTask implements ChallengeAction {
    /**
     * Despite its name, this field holds the ids and a uuid. The transaction lambda's own database
     * parameter shadows it, so the code reaches it as this.database.
     */
    public final ParcelableUuidIds database;

    public UnprotectMediaItemsTask(ParcelableUuidIds database) {
        this.database = database;
    }

    @Override
    public SyncResult run(TaskContext context) {
        EntryBuilder builder = new EntryBuilder();

        // The new value is computed from the current one: the protected bit (8192) cleared and the
        // unlock's pending mark (32, trashFilter's bit) set, both bits of the one state column.
        builder.putComputed(FileIdColumn.STATE, column -> mediaItemFilter(column).bitOr(32));

        context.runInTransaction(
                (database, syncContext) -> unprotectItems(builder, database, syncContext)
        );

        StateHub.getInstance().postRemoveValue(this.database.getUuid());

        // The count is the number of ids given, so it can be higher than the number of rows
        // actually updated.
        notifyUnprotected(context, this.database.getIds().length);

        return SyncResult.Ok;
    }

    private static SqlExpression mediaItemFilter(Column column) {
        return column.clearBits(8192);
    }

    private static SqlExpression trashFilter(Column column) {
        return column.bitOr(32);
    }

    /**
     * Example: 5 ids given, of which 3 have OWNER_ID -1. The update returns 3, the log shows 3 of
     * 5, and the URI and the UNPROTECTED mark are added because at least one row changed.
     */
    public final void unprotectItems(EntryBuilder builder, SQLiteDatabase database, SyncContext context) {
        // Only rows among the given ids whose OWNER_ID equals -1 are updated.
        int count = FileIdColumn.query()
                .on(database)
                .where(
                        FileIdColumn.ID.in(this.database.getIds()).and(FileIdColumn.OWNER_ID.equal(-1L))
                )
                .set(builder)
                .execute();

        Logger5.info(
                "UnprotectMediaItems",
                "protect: unprotected items: %s; given: %s",
                count,
                this.database.getIds().length
        );

        if (count != 0) {
            context.addUri(MediaItemQueries.defaultUri());
            context.markDirty(FactoryRegistry.UNPROTECTED);
        }
    }

    private void notifyUnprotected(TaskContext context, int count) {
        context.getUi().builder()
                .setPluralTitle(R.plurals.unprotect_files_notification, count, count)
                .show();
    }
}
