package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * Changes the title and text of a drive's text cards and marks them edited
 * (mi_drive_item_sync_text), which TextCardSyncTask sends.
 */
public final class UpdateTextCardAction implements ChallengeAction, DatabaseTransaction {

    public final TextCardArguments args;

    public UpdateTextCardAction(TextCardArguments args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        context.runInTransaction(this);
        return SyncResult.Ok;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext syncContext) {
        ContentValues values = new ContentValues();
        values.put("mi_drive_item_title", args.getTitle());
        values.put("mi_drive_item_text", args.getText());
        values.put("mi_drive_item_sync_text", 1);
        int count = new QueryBuilder2()
                .whereIn("mi_drive_item_id", args.getDriveItemIds())
                .whereEquals("mi_drive_item_type", 2)
                .update(db, "mi_drive_items", values);
        if (count != 0) {
            syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            syncContext.markDirty(FactoryRegistry.factory33);
        }
    }
}
