/*
 * Adds externally supplied files as pending manual uploads. It writes one media_items row per
 * FileInfo, all inside one transaction, then queues folder uploads, assigns upload times, enables
 * the power policy and marks the items as changed.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

import com.brirotix.provider.ProviderContract;

public class UploadExternalItemsTask implements ChallengeAction {
    public final String logTag = "UploadExternalItems";
    public final ExternalItemsRequest itemsSource;

    public UploadExternalItemsTask(ExternalItemsRequest itemsSource) {
        this.itemsSource = itemsSource;
    }

    @Override
    public SyncResult run(TaskContext context) {
        PowerPolicy policy = context.getService(PowerPolicy.class);
        // Upload preferences are saved first, outside the transaction callback.
        UploadPreferences.saveUploadPrefs(context);
        context.runInTransaction((database, syncContext) -> insertItems(policy, database, syncContext));
        // Returns Ok whatever happened to individual rows, because insertItems logs and skips its
        // failures.
        return SyncResult.Ok;
    }


    public final void insertItems(PowerPolicy policy, SQLiteDatabase database, SyncContext syncContext) {
        for (FileInfo info : itemsSource.getExternalItems()) {
            // Each item has its own try block, so a failing file is logged and the loop moves on
            // to the next. Failures include insertOrThrow rejecting the row or a storage id lookup
            // that throws.
            try {
                ContentValues values = new ContentValues();
                values.put("media_item_local_file_path", info.path);
                values.put("media_item_storage_id", StorageVolumeRegistry.get(AppContextHolder.get()).idOf(new File(info.path)));
                values.put("media_item_file_name", info.name);
                values.put("media_item_width", info.width);
                values.put("media_item_height", info.height);
                values.put("media_item_file_size", info.size);
                values.put("media_item_media_type", info.type);
                values.put("media_item_owner_id", -1L);
                // A manual upload (0x20), as assignUploadedOnTimes(.., true) and policy.enable below treat it, so that
                // LibrarySyncer keeps it queued whatever the auto-upload settings.
                values.put("state", 14 | 32);
                values.put("media_item_is_loaded", 1);

                database.insertOrThrow("media_items", null, values);

                // The content URI is added only after a successful insert.
                syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
            } catch (Exception e) {
                Log.e(logTag, "error create media item", e);
            }
        }

        // Runs once after the loop, so folder queueing and upload-time assignment see every row
        // just inserted; the value assignUploadedOnTimes returns is what policy.enable receives.
        UploadMergeHelper.queueFolderUploads(database, syncContext);
        policy.enable(UploadMergeHelper.assignUploadedOnTimes(database, syncContext, true));

        // Set last, after all database work in the transaction.
        syncContext.markDirty(SyncEvent.ITEMS_CHANGED);
    }
}
