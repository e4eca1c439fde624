package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.io.IOException;

/**
 * Changes the style of a drive's items and pages (a null style means the drive's default), marked
 * for TextCardSyncTask and MiDriveCoverSync to send, and when defaults are given, stores the
 * drive's default styles and sends them to the server (MiDriveStyleRepository.setDefaultStyle).
 */
public final class UpdateStyleAction implements ChallengeAction, DatabaseTransaction {

    private static final String TAG = "UpdateStyle";

    public final StyleBundleBuilder args;

    public UpdateStyleAction(StyleBundleBuilder args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        if (args.getDefaultStyleId() == null && args.getDefaultTextCardStyleId() == null
                && args.getDefaultPageStyleId() == null) {
            return SyncResult.Ok;
        }
        Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_id", args.getMiDriveId())
                .queryDatabase(context.getDatabase(), "mi_drives", new String[]{"mi_drive_cloud_id"});
        long cloudId;
        try {
            if (!cursor.moveToNext() || cursor.isNull(0)) {
                return SyncResult.Ok;
            }
            cloudId = cursor.getLong(0);
        } finally {
            cursor.close();
        }
        return ServiceLocator.getApiComponent().createMiDriveStyleRepository()
                .setDefaultStyle(cloudId, args.getDefaultStyleId(), args.getDefaultTextCardStyleId(), args.getDefaultPageStyleId())
                .toSingle(() -> SyncResult.Ok)
                .onErrorReturn(UpdateStyleAction::toResult)
                .blockingGet();
    }

    private static SyncResult toResult(Throwable error) {
        if (error instanceof StatusCodeException) {
            return SyncResult.ServerError;
        }
        if (error instanceof IOException) {
            return SyncResult.NetworkError;
        }
        Logger5.error(TAG, "unexpected error", error);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        Long styleId = args.getStyleId();
        if (args.getItemIds().length != 0) {
            ContentValues values = new ContentValues();
            values.put("style_id", styleId);
            values.put("mi_drive_item_sync_text", 1);
            new QueryBuilder2().whereIn("mi_drive_item_id", args.getItemIds()).update(db, "mi_drive_items", values);
            syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            syncContext.markDirty(FactoryRegistry.factory33);
        }
        if (args.getPageIds().length != 0) {
            MiDrivePagesTable.getTable().update(db)
                    .where(MiDrivePagesTable.ID.in(args.getPageIds()))
                    .set(new EntryBuilder()
                            .putNumber(MiDrivePagesTable.STYLE_ID, styleId)
                            .putLong(MiDrivePagesTable.SYNC_INFO, 1L))
                    .execute();
            syncContext.addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
            syncContext.markDirty(FactoryRegistry.pagesFactory);
        }
        EntryBuilder defaults = new EntryBuilder();
        if (args.getDefaultStyleId() != null) {
            defaults.putNumber(ColumnSet.DEFAULT_STYLE_ID, args.getDefaultStyleId());
        }
        if (args.getDefaultTextCardStyleId() != null) {
            defaults.putNumber(ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID, args.getDefaultTextCardStyleId());
        }
        if (args.getDefaultPageStyleId() != null) {
            defaults.putNumber(ColumnSet.DEFAULT_PAGE_STYLE_ID, args.getDefaultPageStyleId());
        }
        if (!defaults.keys.isEmpty()) {
            ColumnSet.getTable().update(db).where(ColumnSet.ID.equal(args.getMiDriveId())).set(defaults).execute();
            syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        }
    }
}
