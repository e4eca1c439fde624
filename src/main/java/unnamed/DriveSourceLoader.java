package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract.MiDrivesContract;

import java.util.List;

/**
 * Loads the drives offered as wallpaper sources. A drive with state bit 8 is on (the ones
 * WallpaperDbHelper reads); toggles go through MultiSelectList as type 5 requests.
 */
public class DriveSourceLoader extends AsyncItemLoader<MultiSelectList> {

    public DriveSourceLoader(Context context) {
        super(context);
        addUri(MiDrivesContract.CONTENT_URI);
    }

    public static void startLoader(final Context context, LoaderManager loaderManager,
                                   final SelectionController2<MediaItem7> controller) {
        // Keyed by the list it fills; every finished load pushes its data to controller.
        loaderManager.initLoader(R.id.wallpaper_sources_midrives_list, null,
                new LoaderManager.LoaderCallbacks<MultiSelectList>() {

            @Override
            public Loader<MultiSelectList> onCreateLoader(int i, Bundle bundle) {
                return new DriveSourceLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<MultiSelectList> loader, MultiSelectList data) {
                controller.setSelection(data);
            }

            @Override
            public void onLoaderReset(Loader<MultiSelectList> loader) {
                controller.setSelection(new MultiSelectList(context));
            }
        });
    }

    @Override
    public MultiSelectList loadInBackground(MultiSelectList existing, int dataStamp) {
        MultiSelectList data = new MultiSelectList(getContext());
        List<Long> selected = ColumnSet.createTable(Analytics.getInstance(getContext()).getServices().getDatabase())
                .where(ColumnSet.STATE.hasMaskedFlags(8, 0))
                .queryLongList(ColumnSet.ID);
        Cursor cursor = new QueryBuilder2().query(getContext().getContentResolver(),
                MiDrivesContract.CONTENT_URI, MediaItem7.DRIVE_PROJECTION);
        try {
            while (cursor.moveToNext()) {
                MediaItem7 drive = MediaItem7.fromDriveCursor(cursor);
                data.items.add(drive);
                data.itemsById.put(drive.getItemId(), drive);
                if (selected.contains(drive.getItemId())) {
                    data.selectedIds.add(drive.getItemId());
                }
            }
        } finally {
            cursor.close();
        }
        return data;
    }
}
