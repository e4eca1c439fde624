/*
 * Brings one MiDrive's auto-add rules in line with the filter stored for it. run maps the local id
 * to the drive's cloud id, loads that SearchFilter from FilterStorage on the context's scheduler,
 * and blocks for the result. Inside one transaction it writes the filter's date range to the drive
 * row and reconciles the drive's tag rows. A StatusCodeException maps to ServerError and an
 * IOException to NetworkError. Any other error, and a drive with no cloud id, is logged and
 * reported Ok. Each table that changes adds its content URI to the sync context.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import com.brirotix.provider.ProviderContract;

public class RefreshAutoAddRulesAction implements ChallengeAction {

    private static final String TAG = "RefreshAutoAddRules";

    public final long midriveId;
    public final FilterStorage storage;

    public RefreshAutoAddRulesAction(long midriveId) {
        this.midriveId = midriveId;
        this.storage = ServiceLocator.getInstance().getFilterStorage();
    }

    @Override
    public SyncResult run(final TaskContext ctx) {
        // Null when no row has this local id, or when that row holds no cloud id.
        String midriveServerId = findMidriveId(ctx);
        if (midriveServerId == null) {
            Logger5.warnFormat(TAG, "can't find midrive with id=%s", midriveId);
            return SyncResult.Ok;
        }

        // An exception thrown while applying the rules inside map also becomes an error here,
        // which onErrorReturn turns into a SyncResult.
        return storage.loadFilter(midriveServerId)
                .map(f -> applyAndReturnOk(ctx, f))
                .subscribeOn(ctx.getScheduler())
                .onErrorReturn(RefreshAutoAddRulesAction::toResult)
                .blockingGet();
    }

    private static SyncResult toResult(Throwable err) throws Exception {
        if (err instanceof StatusCodeException) {
            StatusCodeException e = (StatusCodeException) err;
            Logger5.info(TAG, "server error: %s", e.getSize());
            return SyncResult.ServerError;
        } else if (err instanceof IOException) {
            Logger5.warn(TAG, "network error", err);
            return SyncResult.NetworkError;
        } else {
            Logger5.error(TAG, "unexpected error", err);
            return SyncResult.Ok;
        }
    }

    public final void applyRules(final TaskContext ctx, final SearchFilter filter) {
        Logger5.info(TAG, "applying: midriveId=%s", midriveId);
        ctx.runInTransaction((db, syncCtx) -> onRulesLoaded(filter, db, syncCtx));
    }

    public final void onRulesLoaded(SearchFilter filter, SQLiteDatabase db, SyncContext ctx) {
        updateDateRange(db, ctx, filter.getStart(), filter.getEnd());
        updateTags(db, ctx, filter.getTagLabels());
    }

    public final void updateDateRange(
            final SQLiteDatabase db, final SyncContext ctx, final Long startDate, final Long endDate) {
        EntryBuilder values = new EntryBuilder()
                .putNumber(ColumnSet.START_DATE, startDate)
                .putNumber(ColumnSet.END_DATE, endDate);

        // The date columns are compared in SQL, so for example a stored start and end equal to the
        // filter's leaves the row out and the count is 0.
        SqlExpression expr = ColumnSet.SYNC_FLAGS.hasMaskedFlags(0, 16);

        // Rows are updated only when either stored date differs from the filter's dates. This keeps
        // repeated runs from rewriting rows.
        expr = expr
                .and(ColumnSet.START_DATE.isNot(startDate)
                        .or(ColumnSet.END_DATE.isNot(endDate)));

        int modified = ColumnSet.getTable().update(db)
                .where(ColumnSet.ID.equal(midriveId).and(expr))
                .set(values)
                .execute();

        // A zero count means the dates already matched or the row was filtered out, so no URI is
        // added.
        if (modified != 0) {
            Logger5.info(TAG, "  updated date range: startDate=%s endDate=%s",
                    DateFormats.format(startDate),
                    DateFormats.format(endDate));
            ctx.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        }
    }

    public final void updateTags(
            final SQLiteDatabase db, final SyncContext ctx, final List<String> tagLabels) {
        // The set drops duplicate labels, so ["a", "a", "b"] can insert at most two rows.
        final HashSet<String> wantedTags = new HashSet<>();
        for (String tagName : tagLabels) {
            wantedTags.add(tagName);
        }

        // existing gathers the name of every tag stored for this drive, auto-added or not. restore
        // and drop hold row ids that collectTagChanges picks.
        final HashSet<String> existing = new HashSet<>();
        final HashSet<Long> restore = new HashSet<>();
        final HashSet<Long> drop = new HashSet<>();

        DriveTagTable.compileQuery(db)
                .where(DriveTagTable.driveIdColumn.equal(midriveId))
                .queryAs(new BaseQuery<>(new Column[]{DriveTagTable.idColumn, DriveTagTable.flagsColumn, DriveTagTable.nameColumn}))
                .forEach(row -> collectTagChanges(existing, wantedTags, restore, drop, row))
                .execute();

        // update existing tags
        if (restore.size() != 0) {
            // The ON_SERVER bit is ORed into the stored flags in SQL, so the row's other bits stay
            // as they were.
            DriveTagTable.getTable().update(db)
                    .where(DriveTagTable.idColumn.in(restore))
                    .set(new EntryBuilder().put(
                            DriveTagTable.flagsColumn,
                            DriveTagTable.flagsColumn.bitOr(DriveTagFlags.ON_SERVER)))
                    .execute();
        }

        // drop tags
        if (drop.size() != 0) {
            DriveTagTable.getTable().newDeleter(db)
                    .where(DriveTagTable.idColumn.in(drop))
                    .execute();
        }

        // add new tags
        int added = 0;
        // Example: wanted {a, b, c}; stored a (not auto-added) and d (auto-added). Then a is
        // restored, d is dropped, and b and c are inserted, giving added=2, restored=1, dropped=1.
        for (String label : wantedTags) {
            if (existing.contains(label)) {
                continue;
            }

            added++;
            // The normalized name is stored beside the label as given.
            String normalized = ProviderContract.TagsContract.normalizeName(label);
            EntryBuilder values = new EntryBuilder()
                    .putLong(DriveTagTable.driveIdColumn, midriveId)
                    .putLong(DriveTagTable.flagsColumn, 3)
                    .putString(DriveTagTable.normalizedNameColumn, normalized)
                    .putString(DriveTagTable.nameColumn, label);

            DriveTagTable.getTable().newQuery(db)
                    .setValues(values)
                    .executeInsert();
        }

        // A single tags URI is added for any mix of inserts, restores and drops.
        if (added != 0 || restore.size() != 0 || drop.size() != 0) {
            Logger5.info(TAG, "  updated tags: added=%s restored=%s dropped=%s",
                    added, restore.size(), drop.size());
            ctx.addUri(DriveTagUris.getTagsUri());
        }
    }

    public static void collectTagChanges(
            final HashSet<String> existing,
            final HashSet<String> wantedTags,
            final HashSet<Long> restore,
            final HashSet<Long> drop,
            final BaseQuery row) throws Exception {

        final long tagId = row.getLong(DriveTagTable.idColumn);
        final int flags = row.getInt(DriveTagTable.flagsColumn);
        final String name = row.getString(DriveTagTable.nameColumn);

        // The rule: a wanted tag that is not auto-added is restored, and an unwanted tag that is
        // auto-added is dropped. A wanted auto-added tag, or an unwanted tag that is not
        // auto-added, is left alone.
        final boolean isAutoAdded = DriveTagFlags.isAutoAdded(flags);

        // Every row's name is recorded, even one headed for drop, so no wanted label is inserted
        // twice.
        existing.add(name);

        if (wantedTags.contains(name)) {
            if (!isAutoAdded) {
                restore.add(tagId);
            }
        } else if (isAutoAdded) {
            drop.add(tagId);
        }
    }

    public final String findMidriveId(final TaskContext ctx) {
        final SQLiteDatabase db = ctx.getDatabase();
        return ColumnSet.compileQuery(db)
                .where(ColumnSet.ID.equal(midriveId))
                .queryString(ColumnSet.CLOUD_ID);
    }

    /**
     * Adapts applyRules to the map step; it reports Ok only once the transaction has run without
     * throwing.
     */
    public final SyncResult applyAndReturnOk(final TaskContext ctx, final SearchFilter filter) throws Exception {
        applyRules(ctx, filter);
        return SyncResult.Ok;
    }
}
