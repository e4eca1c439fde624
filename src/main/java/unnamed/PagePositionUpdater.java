package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Map;

/**
 * Update the page arrangement of a midrive based on a given
 *  local_id -> position mapping.
 */
public class PagePositionUpdater implements ChallengeAction
{
    public final long midriveId;
    public final Map<Long, Integer> pagePositions;

    public PagePositionUpdater(long midriveId, Map<Long, Integer> pagePositions)
    {
        this.midriveId = midriveId;
        this.pagePositions = pagePositions;
    }

    /**
     * Example: mapping {12=0, 7=1} sets page 12's arrangement to 0 and page 7's to 1. Pages absent
     * from the map keep theirs, and ids of pages in another midrive match no row.
     */
    public final void updatePositions(SqlExpression condition, SQLiteDatabase db, SyncContext accumulator)
    {
        //First check that this midrive exists and we have the required role
        UpdateBuilder updater = ColumnSet.update().on(db)
                .where(ColumnSet.ID.equal(midriveId)
                        .and(condition)
                );

        // Setting flag bit 4 doubles as the existence and role check: zero updated rows means no
        // page is touched.
        final boolean match = updater.set(
                new EntryBuilder().put(ColumnSet.SYNC_FLAGS, ColumnSet.SYNC_FLAGS.bitOr(4))
        ).execute() != 0;

        if (!match)
        {
            //Case of no midrive or incorrect perms (do consider those the same)
            Logger5.warn("UpdatePagePositions", "midrive not found or no permissions: id=%s", midriveId);
            return;
        }

        //Compiled statement: SET arrangement=? WHERE pageId=? within this midrive
        StatementBinder pagesUpdater = PageColumns.update().on(db)
                .where(MiDrivePagesTable.ID.equal(JsonValue.ofCachedInt(0))
                        .and(MiDrivePagesTable.DRIVE_ID.equal(midriveId))
                ).set(new EntryBuilder().put(MiDrivePagesTable.POSITION, JsonValue.ofCachedInt(1)))
                .prepare();

        //Update the each page one a time
        for (Map.Entry<Long, Integer> entry : pagePositions.entrySet())
        {
            pagesUpdater.bindNumber(0, entry.getKey()); //for WHERE pageId=?
            pagesUpdater.bindNumber(1, entry.getValue()); //SET arrangement=?
            pagesUpdater.executeUpdateDelete();
        }

        //Event for midrive page reorder
        EditorEvents.trackApplyContentArrangement();

        accumulator.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        accumulator.markDirty(FactoryRegistry.factory55);
    }

    @Override
    public SyncResult run(TaskContext context)
    {
        Logger5.debug("UpdatePagePositions", "reordering pages in midrive id=%s mapping=%s", midriveId, pagePositions);

        SelectQuery possibleMidrive = ColumnSet.select(null)
            .join(ColumnSet.columns())
            .where(ColumnSet.ID
                .equal(midriveId));

        // Rows pass only when the member role is 0 or 1.
        SqlExpression condition = ColumnSet.ID.in(possibleMidrive.columns(ColumnSet.ID)
            .where(possibleMidrive.whereClause.and(MemberTable.role
                .in(0L, 1L))
            ));

        // The flag update, page updates and change notifications all run inside one
        // runInTransaction call.
        context.runInTransaction((db, accumulator) -> updatePositions(condition, db, accumulator));


        // Returned even when the midrive is missing or the role check fails; that case is only
        // logged.
        return SyncResult.Ok;
    }
}
