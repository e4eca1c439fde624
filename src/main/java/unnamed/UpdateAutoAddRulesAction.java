package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Stores the auto-add rule that the user set for a drive: its date range, and the tags it wants
 * (DriveTagFlags.WANTED set on wanted rows, cleared on the others, new rows for new tags, rows
 * neither wanted nor on the server dropped). The drive's flag 16 then makes SyncAutoAddRules send
 * the rule.
 */
public final class UpdateAutoAddRulesAction implements ChallengeAction, DatabaseTransaction {

    public final AutoAddRuleParams params;

    public UpdateAutoAddRulesAction(AutoAddRuleParams params) {
        this.params = params;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        long midriveId = params.getMiDriveId();
        ColumnSet.getTable().update(db)
                .where(ColumnSet.ID.equal(midriveId))
                .set(new EntryBuilder()
                        .putNumber(ColumnSet.START_DATE, params.getStartDate())
                        .putNumber(ColumnSet.END_DATE, params.getEndDate())
                        .put(ColumnSet.SYNC_FLAGS, ColumnSet.SYNC_FLAGS.bitOr(16)))
                .execute();

        HashSet<String> wanted = new HashSet<>(Arrays.asList(params.getTagNames()));
        HashSet<String> existing = new HashSet<>();
        HashSet<Long> keep = new HashSet<>();
        HashSet<Long> unwanted = new HashSet<>();
        DriveTagTable.compileQuery(db)
                .where(DriveTagTable.driveIdColumn.equal(midriveId))
                .queryAs(new BaseQuery<>(new Column[]{DriveTagTable.idColumn, DriveTagTable.nameColumn}))
                .forEach(row -> {
                    String name = row.getString(DriveTagTable.nameColumn);
                    existing.add(name);
                    (wanted.contains(name) ? keep : unwanted).add(row.getLong(DriveTagTable.idColumn));
                })
                .execute();
        DriveTagTable.getTable().update(db)
                .where(DriveTagTable.idColumn.in(keep))
                .set(new EntryBuilder().put(DriveTagTable.flagsColumn, DriveTagTable.flagsColumn.bitOr(DriveTagFlags.WANTED)))
                .execute();
        DriveTagTable.getTable().update(db)
                .where(DriveTagTable.idColumn.in(unwanted))
                .set(new EntryBuilder().put(DriveTagTable.flagsColumn, DriveTagTable.flagsColumn.clearBits(DriveTagFlags.WANTED)))
                .execute();
        DriveTagTable.getTable().newDeleter(db)
                .where(DriveTagTable.driveIdColumn.equal(midriveId).and(DriveTagTable.flagsColumn.hasMaskedFlags(0, 3)))
                .execute();
        for (String label : wanted) {
            if (!existing.contains(label)) {
                DriveTagTable.getTable().newQuery(db)
                        .setValues(new EntryBuilder()
                                .putLong(DriveTagTable.driveIdColumn, midriveId)
                                .putLong(DriveTagTable.flagsColumn, DriveTagFlags.WANTED)
                                .putString(DriveTagTable.normalizedNameColumn, ProviderContract.TagsContract.normalizeName(label))
                                .putString(DriveTagTable.nameColumn, label))
                        .executeInsert();
            }
        }
        syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        syncContext.addUri(DriveTagUris.getTagsUri());
        syncContext.markDirty(FactoryRegistry.factory56);
    }
}
