/*
 * Changes one suggestion's state column inside a transaction and, when the args say the
 * notification action was ignored, then runs a remote suggestion sync. Returns SyncResult.Ok in
 * every case.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.sync.contract.SuggestionUris;

public class SuggestionRefresher implements ChallengeAction {

    public SuggestionNotificationArgs args;

    public SuggestionRefresher(SuggestionNotificationArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        boolean isIgnoreAction = args.isNotificationActionIgnored();

        taskContext.runInTransaction(this::notifyIfChanged);

        // The remote sync runs after the transaction, outside it, and its result is discarded.
        if (isIgnoreAction) {
            new RemoteSuggestionSync(args).run(taskContext);
        }

        return SyncResult.Ok;
    }

    // Rewrites the suggestion's state bits and marks the suggestions URI dirty when a row changed.
    private void notifyIfChanged(SQLiteDatabase db, SyncContext syncCtl) {
        long suggestionId = args.getSuggestionId();

        Column stateColumn = DriveSuggestionsSchema.stateColumn;
        // The new state is an SQL expression over the column's current value (clearBits(2), then
        // bitOr(4)), so the database computes it per row rather than this code reading and writing
        // the value.
        SqlExpression stateBits = stateColumn.clearBits(2).bitOr(4);

        int updatedRowCount = DriveSuggestionsSchema.table()
                .on(db)
                .where(DriveSuggestionsSchema.idColumn.equal(suggestionId))
                .set(new EntryBuilder().put(stateColumn, stateBits))
                .execute();

        // Zero updated rows means no suggestion has this id, so the URI is not marked dirty.
        if (updatedRowCount > 0) {
            syncCtl.markDirty(SuggestionUris.contentUri());
        }
    }
}
