package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.brirotix.provider.ProviderContract;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The timelines' state loaders: the media items of a view mode (UriProvider's codes: home,
 * photos, videos, favourites, protected, and their cloud and device filters), newest first as the
 * query gives them, reloaded whenever the media items change.
 */
public final class StateLoaders {
    /** The loader manager's id of a timeline's items. */
    public static final int TIMELINE_LOADER_ID = 1000;
    /** MediaItem2's columns with the media item's own id first, as the timelines hold no folder item (PROJECTION's layout). */
    public static final Column[] TIMELINE_COLUMNS = MediaItem2.COLUMNS.clone();

    static {
        TIMELINE_COLUMNS[0] = FileIdColumn.ID;
    }

    private StateLoaders() {
    }

    /**
     * Starts loading the items of the mode that viewMode gives at each load; a picker (selectMode)
     * loads the same items.
     */
    public static StateLoader<MediaListState> create(Fragment fragment, Supplier<Integer> viewMode, boolean selectMode,
                                                     Consumer<MediaListState> onLoaded) {
        return new StateLoader<MediaListState>(fragment, TIMELINE_LOADER_ID,
                () -> new TimelineLoader(fragment.requireContext(), viewMode.get()), onLoaded).start();
    }

    public static final class TimelineLoader extends AsyncItemLoader<MediaListState> {
        public final Uri uri;
        public final int viewMode;

        public TimelineLoader(Context context, int viewMode) {
            super(context);
            this.uri = UriProvider.resolveUri(viewMode);
            this.viewMode = viewMode;
            addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        }

        /** While shown, the mode's server lists are kept in sync (as MediaGroupLoader does); a pull retries them. */
        @Override
        public void onStartLoading() {
            super.onStartLoading();
            RequestScheduler.getInstance().enqueueForType(this, viewMode);
        }

        @Override
        public void onStopLoading() {
            super.onStopLoading();
            RequestScheduler.getInstance().removeByTag(this);
        }

        @Override
        public MediaListState loadInBackground(MediaListState oldData, int deltaFlags) {
            List<MediaItem2> rows = new QueryBuilder(getContext(), uri)
                    .select(new MediaItemRecord2(TIMELINE_COLUMNS))
                    .map(MediaItem2::new)
                    .collect();
            MediaListState state = new MediaListState();
            for (MediaItem2 item : rows) {
                state.items.add(item);
                state.itemsById.put(item.getMediaId(), item);
            }
            state.totalCount = rows.size();
            return state;
        }
    }
}
