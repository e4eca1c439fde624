/*
 * Deletes one page of a drive remotely and then locally, and reports a status code.
 * getMigrationOrder looks up the row's two cloud ids by page id and drive id and passes them to
 * the page API's deletePage. It then applies the returned version updates inside a transaction:
 * the local row is deleted and each listed page gets its new version. Success yields 200, and any
 * failure along the chain is logged and turned into a code by mapError. onCreate separately clears
 * the row's pending-delete flag.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Map;

public class DeletePageEntry implements DatabaseMigration
{
    public final PageApi repository;
    public final long midriveId;
    public final long pageId;

    public DeletePageEntry(long midriveId, long pageId)
    {
        this.midriveId = midriveId;
        this.pageId = pageId;
        repository = ServiceLocator.getInstance().getPageApi();
    }

    /**
     * Defaults to 500; a throwable that is a SizedItem supplies its own code through getSize.
     */
    public static Integer mapError(Throwable e) throws Exception
    {
        Logger5.error("DeletePageEntry","error deleting from cloud",e);
        Integer result = 500;
        if (e instanceof SizedItem)
        {
            result = ((SizedItem) e).getSize();
        }
        return result;
    }

    @Override
    public int getMigrationOrder(TaskContext context)
    {
        Logger5.info("DeletePageEntry","deleting midrive page id=%s in midrive id=%s", pageId, midriveId);
        DeletePageEntry self = this;
        // blockingGet makes this call wait for the whole chain, so it must not run on a thread
        // that may not block. Errors from the query, the remote delete or the transaction all end
        // in mapError.
        return PageQueries.cloudQuery(context.getDatabase())
                .from(PageQueries.pageQuery())
                .where(MiDrivePagesTable.ID.equal(pageId).and(MiDrivePagesTable.DRIVE_ID.equal(midriveId)))
                .select(new BaseQuery<>(new Column[] { ColumnSet.CLOUD_ID, MiDrivePagesTable.CLOUD_ID }))
                .flatMap(self::deleteRemotePage)
                .flatMap(updates -> self.scheduleUpdate(context, updates))
                .andThen(Single.just(200))
                .onErrorReturn(DeletePageEntry::mapError)
                .blockingGet();
    }

    public final Publisher3<VersionUpdates> deleteRemotePage(BaseQuery query) throws Exception
    {
        // Reads the two columns selected above: ColumnSet's CLOUD_ID as a long and the page
        // table's CLOUD_ID as a string.
        long driveId = query.getLong(ColumnSet.CLOUD_ID);
        String device_name = query.getString(MiDrivePagesTable.CLOUD_ID);
        return repository.deletePage(driveId, device_name);
    }

    public final CompletableSource scheduleUpdate(TaskContext context, VersionUpdates updates) throws Exception
    {
        DeletePageEntry self = this;
        // The transaction runs before Completable.complete is returned, so the local changes are
        // already applied when the chain moves on to 200.
        context.runInTransaction((t, c) -> self.runInTransaction(updates, t, c));
        return Completable.complete();
    }

    public final void runInTransaction(VersionUpdates updates, SQLiteDatabase transaction, SyncContext context)
    {
        applyVersionUpdates(transaction, context, updates);
    }

    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // Resets PENDING_DELETE to 0 on the same row, which undoes the mark without deleting
        // anything.
        Logger5.info("DeletePageEntry","Rolling back changes");
        PageQueries.updateQuery()
                .update(database)
                .where(MiDrivePagesTable.ID.equal(pageId).and(MiDrivePagesTable.DRIVE_ID.equal(midriveId)))
                .set(new EntryBuilder().putLong(MiDrivePagesTable.PENDING_DELETE, 0L))
                .execute();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, SyncContext context)
    {

    }

    @Override
    public boolean matches(DatabaseMigration deferredTask)
    {
        return false;
    }

    @Override
    public String getName()
    {
        return null;
    }

    public final void applyVersionUpdates(SQLiteDatabase database, SyncContext context, VersionUpdates updates)
    {
        // delete the source record
        PageQueries.updateQuery()
                .newDeleter(database)
                .where(MiDrivePagesTable.ID.equal(pageId).and(MiDrivePagesTable.DRIVE_ID.equal(midriveId)))
                .count();

        // update the version of each listed page of the midrive
        StatementBinder compilation = PageQueries.updateQuery()
                .update(database)
                .where(MiDrivePagesTable.DRIVE_ID.equal(midriveId).and(MiDrivePagesTable.CLOUD_ID.equal(SqlValues.ofCachedInt(0))))
                .set(new EntryBuilder().put(MiDrivePagesTable.VERSION, SqlValues.ofCachedInt(1)))
                .prepare();
        // The statement is compiled once and rerun for each entry, binding the key as a string at
        // index 0 and the value as a number at index 1. A key that is not a String, or a value
        // that is not a Number, throws ClassCastException.
        for (Map.Entry version : updates)
        {
            Logger5.info("DeletePageEntry","updating midrive page id=%s version=%s", version.getKey(), version.getValue());
            compilation.bindString(0, (String) version.getKey());
            compilation.bindNumber(1, (Number) version.getValue());
            compilation.executeUpdateDelete();
        }
        context.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
    }

}
