/*
 * A database transaction step that deletes declined suggestions and then, when no row is in state
 * 2 or 4, moves the lowest-id pending suggestion to state 2. Each step adds the suggestion content
 * URI to the sync context when it changed rows. Each also adds its row count to stats, which is
 * logged after both steps.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.sync.contract.SuggestionUris;

public final class SuggestionMerger2 implements DatabaseTransaction
{
 /**
  * Counters build up across execute calls on the same instance.
  */
 public final SuggestionMerger2.MergeStats stats = new SuggestionMerger2.MergeStats();

 @Override
 public void execute(SQLiteDatabase db, SyncContext context) {
  removeDeleted(db, context);
  mergeHeads(db, context);
  AppLog.info(
    "SuggestionQueueMerger",
    "%s: merge stats=%s",
    SuggestionMerger2.class.getName(),
    this.stats
  );
 }

 public final void removeDeleted(SQLiteDatabase db, SyncContext context)
 {
  // Declined rows are deleted unless their state is 8.
  SqlExpression criteria = DriveSuggestionsSchema.userResponseColumn.equal(
    RsvpStatus.declined().value
  ).and(DriveSuggestionsSchema.stateColumn.notEqual(8));
  int toBeRemoved = DriveSuggestionsSchema.getTable().newDeleter(db).where(criteria).execute();
  if (toBeRemoved > 0) {
   context.addUri(SuggestionUris.contentUri());
  }
  this.stats.deleted += toBeRemoved;
 }

 public final void mergeHeads(SQLiteDatabase db, SyncContext context) {
  SelectQuery query = DriveSuggestionsSchema.getTable().select(db);
  // Rows in state 2 or 4 count as an existing head.
  SqlExpression queryCriteria = DriveSuggestionsSchema.stateColumn.equal(
    2
  ).or(DriveSuggestionsSchema.stateColumn.equal(4));
  int count = query.where(queryCriteria).orderBy(
    new OrderByClause(DriveSuggestionsSchema.idColumn).ascending()
  ).limit(1).count();
  // A head already exists, nothing to promote
  if (count > 0) {
   return;
  }

  // Candidates are rows outside state 8 whose response is ignored or none.
  SqlExpression criteria = DriveSuggestionsSchema.stateColumn.notEqual(
    8
  ).and(
    DriveSuggestionsSchema.userResponseColumn.equal(
      RsvpStatus.ignored().value
    ).or(
      DriveSuggestionsSchema.userResponseColumn.equal(
        RsvpStatus.none().value
      )
    )
  );
  // The subquery picks the single lowest id: if ids 5 and 9 are eligible, only 5 is promoted.
  SelectQuery idLookupQuery = DriveSuggestionsSchema.getTable().select(db).where(
    criteria
  ).orderBy(
    new OrderByClause(DriveSuggestionsSchema.idColumn).ascending()
  ).limit(1).columns(DriveSuggestionsSchema.idColumn);
  SqlExpression stateMatches = DriveSuggestionsSchema.idColumn.in(
    idLookupQuery
  );
  SqlExpression stateSet = DriveSuggestionsSchema.stateColumn.constant(2);
  EntryBuilder updateValue = new EntryBuilder().put(
    DriveSuggestionsSchema.stateColumn,
    stateSet
  );
  // With no candidate the subquery is empty and no row is updated.
  int updateCount = DriveSuggestionsSchema.getTable().update(db).where(
    stateMatches
  ).set(updateValue).execute();
  if (updateCount > 0) {
   context.addUri(SuggestionUris.contentUri());
  }
  this.stats.heads += updateCount;
 }

 /**
  * toString renders the counters, for example "{ deleted=1 heads=0}".
  */
 public static class MergeStats
 {
  public int deleted;
  public int heads;

  @Override
  public String toString() {
   return "{ deleted=" + this.deleted + " heads=" + this.heads + "}";
  }
 }
}
