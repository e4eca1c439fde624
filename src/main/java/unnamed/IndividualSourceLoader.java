package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;

import java.util.List;

/**
 * Loads the photos picked one by one as wallpaper sources (state bit 2048, see
 * WallpaperDbHelper.getVisibleIds); every one of them starts selected, and a toggle sends its
 * type 2 wallpaper request through SelectionController3.
 */
public class IndividualSourceLoader extends AsyncItemLoader<SelectionController3> {

    public IndividualSourceLoader(Context context) {
        super(context);
        addUri(MediaItemQueries.mediaItemsUri());
    }

    public static void load(final Context context, LoaderManager loaderManager,
                            final SelectionController2<MediaItem2> controller) {
        // Keyed by the list it fills; every finished load pushes its data to controller.
        loaderManager.initLoader(R.id.wallpaper_sources_individual_list, null,
                new LoaderManager.LoaderCallbacks<SelectionController3>() {

            @Override
            public Loader<SelectionController3> onCreateLoader(int i, Bundle bundle) {
                return new IndividualSourceLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<SelectionController3> loader, SelectionController3 data) {
                controller.setSelection(data);
            }

            @Override
            public void onLoaderReset(Loader<SelectionController3> loader) {
                controller.setSelection(new SelectionController3(context));
            }
        });
    }

    @Override
    public SelectionController3 loadInBackground(SelectionController3 existing, int dataStamp) {
        SelectionController3 data = new SelectionController3(getContext());
        List<Long> ids = WallpaperDbHelper.getVisibleIds(
                Analytics.getInstance(getContext()).getServices().getDatabase());
        long[] mediaIds = new long[ids.size()];
        for (int i = 0; i < mediaIds.length; i++) {
            mediaIds[i] = ids.get(i);
        }
        // An empty id array would query every item, so nothing is loaded then.
        if (mediaIds.length > 0) {
            data.items = WallpaperDbHelper.loadByIds(getContext(), mediaIds);
        }
        for (MediaItem2 item : data.items) {
            data.selectedIds.add(item.getMediaId());
        }
        return data;
    }
}
