/*
 * Brings each page's ACTUAL_POSITION in line with its target POSITION for one flagged drive,
 * planning a single move per pass. queryPages picks a drive matching hasFlags(4) with
 * DESIRED_STATE 1. queryMoves loads that drive's pages in target order, and planMoves keeps the
 * longest run already in order and picks the first out-of-place page outside it. syncChange sends
 * the move through pageApi.updatePosition and repeats it on local rows with moveLocally; a plan
 * with no page marks the drive done.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PagePositionSync implements ChallengeAction {
    public final PageApi pageApi;

    public static SyncResult retryResult(AtomicBoolean hasError) throws Exception {
        return hasError.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    public static SyncResult errorResult(Throwable e) throws Exception {
        if (e instanceof StatusCodeException) return SyncResult.ServerError;
        if (e instanceof IOException) return SyncResult.NetworkError;
        Logger5.debug("SyncPagePositions", "unexpected error", e);
        return SyncResult.Ok;
    }

    /**
     * Picks the position to request, placed against the nearest kept page after index when there
     * is one. With ACTUAL_POSITION [2, 0, 1, 3] and kept {1, 2, 3}, index 0 has curPos 2 and the
     * next kept page sits at 0, so the result is 0.
     */
    public static int findTargetPosition(List<PageRow> all, BitSet bitSet, int index) {
        PageRow cur = all.get(index);
        int curPos = cur.position;
        int nextIndex = bitSet.nextSetBit(index + 1);

        if (nextIndex >= 0) {
            int nextRequiredPos = all.get(nextIndex).position;
            // A later page above this one is approached from below, because moveLocally shifts the
            // pages in between down by one. For curPos 0 and next at 3 this gives 2, just before
            // it.
            if (nextRequiredPos > curPos) {
                return nextRequiredPos - 1;
            }
            return nextRequiredPos;
        }
        // no later item in the sequence, place relative to the previous one
        int prevIndex = bitSet.previousSetBit(index - 1);
        // A non-empty list always has at least one kept index and index itself is not kept, so
        // with no later kept index an earlier one exists and prevIndex is not -1.
        int prevRequiredPos = all.get(prevIndex).position;
        if (prevRequiredPos <= curPos) {
            return prevRequiredPos - 1;
        }
        return prevRequiredPos;
    }


    /**
     * Returns, as set bits, the indices of a longest subsequence whose ACTUAL_POSITION never
     * decreases in list order, in O(n log n); an empty list gives an empty BitSet.
     */
    public static BitSet longestSequence(List<PageRow> allPages) {
        int numPages = allPages.size();
        // seqEnd[len] holds the index ending the best sequence of length len so far, and
        // seqPrevIdx links each index to its predecessor for the rebuild.
        int[] seqEnd = new int[numPages + 1];
        int[] seqPrevIdx = new int[numPages];

        int seqAnswer = 0;

        for (int i = 0; i < numPages; i++) {
            int newSeqLen = 1;
            int lo = 1;
            int hi = seqAnswer;
            // Binary search for the longest length whose end position is at most the current one;
            // this page extends it by one. For [2, 0, 1, 3] the lengths come out 1, 1, 2, 3.
            while (lo <= hi) {
                int mid = (lo + hi) / 2;
                if (allPages.get(seqEnd[mid]).position <= allPages.get(i).position) {
                    lo = mid + 1;
                    newSeqLen = mid + 1;
                } else {
                    hi = mid - 1;
                }
            }
            seqPrevIdx[i] = seqEnd[newSeqLen - 1];
            seqEnd[newSeqLen] = i;
            if (newSeqLen > seqAnswer) {
                seqAnswer = newSeqLen;
            }
        }
        BitSet seqIdx = new BitSet(numPages);
        // The walk back runs exactly seqAnswer times, so the link stored for a length-one entry is
        // never followed; the example yields {1, 2, 3}.
        for (int i = seqAnswer - 1, k = seqEnd[seqAnswer]; i >= 0; i--, k = seqPrevIdx[k]) {
            seqIdx.set(k);
        }
        return seqIdx;
    }


    public static void markMidriveSynced(MidriveInfo midrive, SQLiteDatabase db, SyncContext gh) {
        // Clears the SYNC_FLAGS bits that queryPages tests with hasFlags(4), so this drive stops
        // being selected.
        ColumnSet.update().on(db)
                .where(ColumnSet.ID.equal(midrive.id))
                .set(new EntryBuilder().put(ColumnSet.SYNC_FLAGS, ColumnSet.SYNC_FLAGS.clearBits(4)))
                .execute();
    }

    public static void movePage(SqlExpression cond, SqlExpression newPosition, PageRow page, int position, SQLiteDatabase db, SyncContext gh) {
        // The range shift must run first: the moved page lies outside cond's range now but inside
        // it once set to position, so the reverse order would shift it a second time.
        PageTable.update()
                .on(db)
                .where(cond)
                .set(new EntryBuilder().put(MiDrivePagesTable.ACTUAL_POSITION, newPosition))
                .execute();

        PageTable.update()
                .on(db)
                .where(MiDrivePagesTable.ID.equal(page.id))
                .set(new EntryBuilder().putLong(MiDrivePagesTable.ACTUAL_POSITION, position))
                .execute();

    }

    public static class PageRow {
        public final long id;
        public final String cloudId;
        public final int position;
        public final int targetPosition;
        public final long midriveId;

        public PageRow(BaseQuery cg) {
            id = cg.getLong(MiDrivePagesTable.ID);
            cloudId = cg.getString(MiDrivePagesTable.CLOUD_ID);
            position = cg.getInt(MiDrivePagesTable.ACTUAL_POSITION);
            targetPosition = cg.getInt(MiDrivePagesTable.POSITION);
            midriveId = cg.getLong(MiDrivePagesTable.DRIVE_ID);
        }
    }

    public static class MidriveInfo {
        public final long id;
        public final long cloudId;

        public MidriveInfo(BaseQuery cg) {
            id = cg.getLong(ColumnSet.ID);
            cloudId = cg.getLong(ColumnSet.CLOUD_ID);
        }
    }

    public static class Move {
        public final MidriveInfo midrive;
        public final PageRow page;
        public final int position;

        public Move(MidriveInfo midrive, PageRow page, int position) {
            this.midrive = midrive;
            this.page = page;
            this.position = position;
        }
    }

    public static boolean shouldContinue(TaskContext context, AtomicBoolean hasError, Move move) throws Exception {
        if (!context.isActive()) {
            hasError.set(true);
        }
        return !hasError.get();
    }

    public static Move planMoves(MidriveInfo m, List<PageRow> ps) throws Exception {
        BitSet alreadyPositionedPages = longestSequence(ps);
        Logger5.info("SyncPagePositions",
                "selected midrive id=%s; pages=%s; longest sequence length=%s; ops=%s",
                m.id,
                ps.size(),
                alreadyPositionedPages.cardinality(),
                ps.size() - alreadyPositionedPages.cardinality());

        for (int i = 0; i < ps.size(); i++) {
            PageRow page = ps.get(i);
            if (page.position != page.targetPosition) {
                if (!alreadyPositionedPages.get(i)) {
                    // not in longest valid sequence, move it
                    final int newPosition = findTargetPosition(ps, alreadyPositionedPages, i);
                    return new Move(m, page, newPosition);
                }
            }
        }
        // A Move with a null page means nothing needs moving, and syncChange treats that as the
        // drive being finished.
        return new Move(m, null, 0);
    }

    public static OneValueSource<Move> queryMoves(SQLiteDatabase db, MidriveInfo m) throws Exception {
        return PageTable.select(db)
                .where(MiDrivePagesTable.DRIVE_ID.equal(m.id))
                .orderBy(new OrderByClause(MiDrivePagesTable.POSITION).ascending())
                .queryAs(new BaseQuery<>(new Column[]{MiDrivePagesTable.ID, MiDrivePagesTable.CLOUD_ID, MiDrivePagesTable.ACTUAL_POSITION, MiDrivePagesTable.POSITION, MiDrivePagesTable.DRIVE_ID}))
                .S(PageRow::new)
                .m0()
                .map((ps) -> planMoves(m, ps));
    }

    public static void emitMoves(Maybe<Move> s, BasicEmitter<Move> e) throws Exception {
        Move m = (Move) s.b();
        if (m != null) e.onNext(m);
        else e.onComplete();
    }

    public final BaseCompletable syncChange(TaskContext context, Move move) {
        if (move.page == null) {
            Logger5.info("SyncPagePositions", "midrive sync complete: id=%s", move.midrive.id);
            markComplete(context, move.midrive);
            return BaseCompletable.complete();
        }

        Logger5.info("SyncPagePositions", "moving page id=%s cloudId=%s to position=%s (act=%s target=%s)",
                move.page.id, move.page.cloudId, move.position, move.page.position, move.page.targetPosition);

        return pageApi.updatePosition(move.midrive.cloudId, move.page.cloudId, move.position)
                .l(() -> moveRemote(context, move))
                .t((e) -> handleError(context, move, e))
                .i(context.getScheduler());
    }

    public PagePositionSync() {
        this.pageApi = ServiceLocator.getInstance().getPageApi();
    }

    public final ph7<Move> queryPages(SQLiteDatabase db) {
        Maybe<Move> res = ColumnSet.select(db)
                .where(
                        ColumnSet.SYNC_FLAGS.hasFlags(4)
                                .and(ColumnSet.DESIRED_STATE.equal(1L))
                )
                .limit(1)
                .queryAs(new BaseQuery<>(new Column[]{ColumnSet.ID, ColumnSet.CLOUD_ID}))
                .S(MidriveInfo::new)
                .y()
                .p((m) -> queryMoves(db, m));

        return ph7.H((e) -> emitMoves(res, e));
    }

    public final void markComplete(TaskContext context, MidriveInfo m) {
        context.runInTransaction((db, gh) -> markMidriveSynced(m, db, gh));
    }

    public final void moveRemote(TaskContext context, Move move) throws Exception {
        moveLocally(context, move.page, move.position);
    }

    /**
     * Moving down raises the pages in [position, old-1] by one, and moving up lowers those in
     * [old+1, position]. For example, moving from 2 to 0 lifts the pages at 0 and 1 to 1 and 2.
     */
    public final void moveLocally(TaskContext context, PageRow page, int position) {
        SqlExpression cond;
        SqlExpression update;
        if (position < page.position) {
            update = MiDrivePagesTable.ACTUAL_POSITION.plus(1L);
            cond = MiDrivePagesTable.ACTUAL_POSITION.between(position, page.position - 1)
                    .and(MiDrivePagesTable.DRIVE_ID.equal(page.midriveId));
        } else {
            update = MiDrivePagesTable.ACTUAL_POSITION.minus(1L);
            cond = MiDrivePagesTable.ACTUAL_POSITION.between(page.position + 1, position)
                    .and(MiDrivePagesTable.DRIVE_ID.equal(page.midriveId));
        }
        context.runInTransaction((db, gh) -> movePage(cond, update, page, position, db, gh));
    }

    /**
     * Server and network failures leave the drive flagged, so a later run picks it up again; any
     * other error marks the drive complete.
     */
    public final boolean handleError(TaskContext context, Move move, Throwable t) throws Exception {
        if (t instanceof StatusCodeException) {
            Logger5.info("SyncPagePositions", "server error: %s", ((StatusCodeException) t).getSize());
            return false;
        }
        if (t instanceof IOException) {
            Logger5.error("SyncPagePositions", "network error", t);
            return false;
        }
        markComplete(context, move.midrive);
        Logger5.debug("SyncPagePositions", "unexpected error", t);
        return true;
    }

    public final gc1 syncPageMove(TaskContext context, Move i) throws Exception {
        return syncChange(context, i);
    }

    @Override
    public SyncResult run(TaskContext context) {
        final AtomicBoolean hasError = new AtomicBoolean();
        return queryPages(context.getDatabase())
                .a0((move) -> shouldContinue(context, hasError, move))
                .A((move) -> syncPageMove(context, move))
                .D(() -> retryResult(hasError))
                .onErrorReturn((e) -> errorResult(e))
                .blockingGet();
    }
}
