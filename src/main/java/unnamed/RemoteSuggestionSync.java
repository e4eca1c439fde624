/*
 * Applies the effect of one suggestion being ignored to the drive suggestions table, using the id
 * from the account argument. runChecks first marks that row as ignored when its response is not
 * already ignored. It then adds one to the row's ignore count, and finally declines every row
 * whose count is exactly 3 and whose response is ignored. The order matters, because the third
 * update sees the count raised by the second. Each step that changes rows adds the suggestions
 * content URI to the context, and the first and third steps also mark factory48 dirty.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.sync.contract.SuggestionUris;

public final class RemoteSuggestionSync implements ChallengeAction {
    public SuggestionNotificationArgs account;

    public RemoteSuggestionSync(SuggestionNotificationArgs account) {
        this.account = account;
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        // All three updates run through the context's runInTransaction, and the result is Ok
        // whatever they changed.
        ctx.runInTransaction(this::runChecks);
        return SyncResult.Ok;
    }

    private void runChecks(SQLiteDatabase db, SyncContext ctx) {
        notifyAccountChanges(db, ctx);
        notifyIfItemsExist(db, ctx);
        notifyPlaylistChanges(db, ctx);
    }

    public final void notifyPlaylistChanges(SQLiteDatabase db, SyncContext ctx) {
        // decline suggestions that have been ignored 3 times
        final SqlExpression appliedStateExpr = DriveSuggestionsSchema.stateColumn
                .bitOr(8)
                .clearBits(2)
                .clearBits(4);
        final EntryBuilder values = new EntryBuilder()
                .put(DriveSuggestionsSchema.stateColumn, appliedStateExpr)
                .putLong(DriveSuggestionsSchema.userResponseColumn, RsvpStatus.declined().code);
        // For example, a pending suggestion at count 2 is set to ignored with bit 8 in the first
        // step and raised to count 3 in the second. This update then declines it and clears bits 2
        // and 4.
        final SqlExpression expr = DriveSuggestionsSchema.ignoreCountColumn.equal(3L)
                .and(DriveSuggestionsSchema.userResponseColumn.equal(RsvpStatus.ignored().code));

        final int count = DriveSuggestionsSchema.getTable()
                .selectFrom(db)
                .where(expr)
                .set(values)
                .count();

        if (count > 0) {
            ctx.addUri(SuggestionUris.contentUri());
            ctx.markDirty(FactoryRegistry.factory48);
        }
    }

    public final void notifyAccountChanges(SQLiteDatabase db, SyncContext ctx) {
        // mark this suggestion as ignored and flag its state as changed
        final long suggestionId = account.getSuggestionId();
        // Only rows not already ignored match, so a repeated call leaves response and state as
        // they are, and count is then 0.
        final SqlExpression newResponse = DriveSuggestionsSchema.userResponseColumn.notEqual(RsvpStatus.ignored().code);
        final SqlExpression appliedStateExpr = DriveSuggestionsSchema.stateColumn.bitOr(8);
        final EntryBuilder values = new EntryBuilder()
                .putLong(DriveSuggestionsSchema.userResponseColumn, RsvpStatus.ignored().code)
                .put(DriveSuggestionsSchema.stateColumn, appliedStateExpr);

        final int count = DriveSuggestionsSchema.getTable()
                .selectFrom(db)
                .where(DriveSuggestionsSchema.idColumn.equal(suggestionId).and(newResponse))
                .set(values)
                .count();

        if (count > 0) {
            ctx.addUri(SuggestionUris.contentUri());
            ctx.markDirty(FactoryRegistry.factory48);
        }
    }

    public final void notifyIfItemsExist(SQLiteDatabase db, SyncContext ctx) {
        // bump the ignore count of this suggestion
        final long suggestionId = account.getSuggestionId();
        // Incremented in SQL on every call, whether or not the row was already ignored.
        final EntryBuilder values = new EntryBuilder()
                .put(DriveSuggestionsSchema.ignoreCountColumn, DriveSuggestionsSchema.ignoreCountColumn.plus(1L));

        final int count = DriveSuggestionsSchema.getTable()
                .selectFrom(db)
                .where(DriveSuggestionsSchema.idColumn.equal(suggestionId))
                .set(values)
                .count();

        if (count > 0) {
            ctx.addUri(SuggestionUris.contentUri());
        }
    }
}
