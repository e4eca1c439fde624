/*
 * Records a user's response to a suggestion. Inside a database transaction it writes the response
 * code and adjusts state bits on the matching suggestion row. Only if a row changed does it
 * register the suggestions content URI and a change event with the sync context.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.sync.contract.SuggestionUris;

public final class SuggestionNotifier implements ChallengeAction {
    public UserResponseAction source;

    public SuggestionNotifier(UserResponseAction source2) {
        this.source = source2;
    }

    @Override // unnamed.ChallengeAction
    public SyncResult run(TaskContext state) {
        state.runInTransaction((db, syncState) -> b(db, syncState));
        return SyncResult.Ok;
    }

    private void b(SQLiteDatabase db, SyncContext state) {
        long driveId = this.source.getSuggestionId();
        RsvpStatus targetState = this.source.getUserResponse();
        Column col = DriveSuggestionsSchema.stateColumn;
        // The state column becomes (state | 8) with bits 2 and 4 cleared in the same UPDATE;
        // execute returns the affected row count, so an unknown id triggers no notification.
        if (DriveSuggestionsSchema.getTable().selectFrom(db)
                .set(new EntryBuilder()
                        .putLong(DriveSuggestionsSchema.userResponseColumn, targetState.code)
                        .put(col, col.bitOr(8).clearBits(2).clearBits(4)))
                .where(DriveSuggestionsSchema.idColumn.equal(driveId)).execute() > 0) {
            state.addUri(SuggestionUris.contentUri());
            state.markDirty(SyncEvent.SUGGESTIONS_CHANGED);
        }

    }
}
