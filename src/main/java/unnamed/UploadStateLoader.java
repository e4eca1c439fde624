/*
 * Loads a PendingSyncState snapshot in the background. Each load fills a fresh object from five
 * independent reads: queued media items, finished recent uploads, the active user's upload
 * preferences, power policy flags and device folder state. The constructor registers four content
 * URIs through addUri. initLoader connects a loader to an UploadStateCallback, which receives
 * every finished result through deliverResult.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class UploadStateLoader extends AsyncItemLoader<PendingSyncState>
{
    public interface UploadStateCallback extends LoaderView<PendingSyncState> {}

    public static FragmentLoaderManager.Callbacks<PendingSyncState> createLoaderCallbacks(final UploadStateCallback callback)
    {
        return new FragmentLoaderManager.Callbacks<PendingSyncState>()
        {
            @Override
            public Loader<PendingSyncState> onCreateLoader(int id, Bundle args)
            {
                // Each loader is built from the callback's context; onLoaderReset has nothing to
                // release.
                return new UploadStateLoader(callback.getContext());
            }

            @Override
            public void onLoadFinished(Loader<PendingSyncState> loader, PendingSyncState data)
            {
                callback.deliverResult(data);
            }

            @Override
            public void onLoaderReset(Loader<PendingSyncState> loader)
            {

            }
        };
    }

    public static void initLoader(UploadStateCallback callback)
    {
        // LoaderManager reuses a loader already registered under this id instead of creating a
        // second one.
        callback.getLoaderManager().initLoader(R.id.loader_upload_queue, null, createLoaderCallbacks(callback));
    }


    public UploadStateLoader(Context context)
    {
        super(context);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        addUri(ProviderContract.RecentUploadsContract.CONTENT_URI);
        addUri(ProviderContract.UploadStateContract.CONTENT_URI);
        addUri(ProviderContract.AppUsersContract.CONTENT_URI);
    }

    /**
     * Accumulator for loadUploadQueue that keys each item by its upload id.
     */
    public static void putItem(ItemMap items, RecentUpload item) throws Exception
    {
        items.put(item.getUploadId(), item);
    }

    @Override
    public PendingSyncState loadInBackground(PendingSyncState data, int flags)
    {
        // The previous data and flags are ignored, and every load starts from an empty state.
        PendingSyncState result = new PendingSyncState();
        loadUploadQueue(result);
        loadRecentUploads(result);
        loadUploadPrefs(result);
        loadAccountSettings(result);
        loadDeviceFolderState(result);
        return result;
    }

    public final void loadDeviceFolderState(PendingSyncState result)
    {
        // Counts device folder rows selected by a bitwise AND of device_folder_state with 32;
        // active is true when at least one row matches.
        int count = new QueryBuilder2()
                .whereBitAnd("device_folder_state", 32)
                .count(getContext(), ProviderContract.DeviceFoldersContract.CONTENT_URI);

        result.active = count > 0;
    }

    public final void loadRecentUploads(PendingSyncState result)
    {
        Cursor cursor = new QueryBuilder2()
                .orderAsc("recent_upload_finished_on")
                .useCustomQuery()
                .query(
                        getContext(),
                        ProviderContract.RecentUploadsContract.CONTENT_URI,
                        RecentUpload.COLUMN_NAMES);
        // Rows arrive oldest finished first, and the map is sized to the row count. The finally
        // block closes the cursor even when a row fails to parse.
        try
        {
            result.secondaryItems = new ItemMap<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                RecentUpload item = RecentUpload.fromCursor(cursor);
                result.secondaryItems.put(item.getUploadId(), item);
            }
        }
        finally
        {
            cursor.close();
        }
    }

    public final void loadUploadPrefs(PendingSyncState result)
    {
        Cursor cursor = new QueryBuilder2()
                .query(getContext(), ProviderContract.AppUsersContract.ACTIVE_URI,
                        new String[] { "app_user_upload_prefs" });
        try
        {
            // Only the first row is read; with no active user row, the defaults of a new
            // UploadPreferences apply.
            if (cursor.moveToNext())
            {
                result.settings = UploadPreferences.parse(cursor.getString(0));
            }
            else
            {
                result.settings = new UploadPreferences();
            }
        }
        finally
        {
            cursor.close();
        }
    }

    public final void loadUploadQueue(PendingSyncState result)
    {
        // Pending items are filtered by hasMaskedFlags(2, 1) on STATE, sorted by ENCODED_ON
        // ascending, mapped to RecentUpload and collected by putItem. blockingGet waits on the
        // loader's background thread.
        result.primaryItems = (ItemMap) new QueryBuilder(getContext(), MediaItemQueries.mediaItemsUri())
                .where(FileIdColumn.STATE.hasMaskedFlags(2, 1))
                .orderBy(new OrderByClause(FileIdColumn.ENCODED_ON).ascending())
                .select(new BaseQuery<>(RecentUpload.COLUMNS))
                .map(RecentUpload::fromRequest)
                .i(new ItemMap<>(), UploadStateLoader::putItem)
                .blockingGet();
    }

    public final void loadAccountSettings(PendingSyncState result)
    {
        // Copies five flags from the PowerPolicy service at load time; later changes appear only
        // on the next load.
        PowerPolicy policy = SyncManager.getInstance().getService(PowerPolicy.class);
        result.paused = policy.isPaused();
        result.dirty = policy.isDirty();
        result.synced = policy.isSynced();
        result.lastSyncTime = policy.getLastSyncTime();
        result.enabled = policy.isEnabled();
    }

}
