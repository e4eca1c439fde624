package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Deletes the user's tags: a tag that the server never got is removed at once; one that it has
 * is hidden (state bit 1 cleared) and marked for deletion (bit 2), which DeleteTagSyncTask sends.
 */
public final class TagDeleteAction implements ChallengeAction, DatabaseTransaction {

    public final TagIdsArgs args;

    public TagDeleteAction(TagIdsArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        ctx.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext ctx) {
        long[] tagIds = args.getTagIds();
        long removed = TagTable.getTable().newDeleter(db)
                .where(TagTable.tagId.in(tagIds).and(TagTable.tagCloudId.isNull()))
                .execute();
        long marked = TagTable.getTable().update(db)
                .set(new EntryBuilder().put(TagTable.state, TagTable.state.bitOr(2).bitAnd(~1)))
                .where(TagTable.tagId.in(tagIds).and(TagTable.tagCloudId.isNotNull()))
                .execute();
        if (marked != 0) {
            ctx.markDirty(FactoryRegistry.factory34);
        }
        if (removed + marked != 0) {
            ctx.addUri(ProviderContract.TagsContract.CONTENT_URI);
        }
    }
}
