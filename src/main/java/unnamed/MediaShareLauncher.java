package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brirotix.provider.ProviderContract;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Follows, for a share or save dialog, the download to the device of the media items that it
 * started. On each change of the media items it tells the dialog how many of them hold a local
 * file (scale, 0 to 1), which of them got theirs during this watch (values, null for none: the
 * copies that an abort removes again) and, once every item has one, that the download is done (enabled); the
 * watch then ends. A dialog watches one set of items at a time.
 */
public final class MediaShareLauncher extends ContentObserver {
    public static final HashMap<Fragment, MediaShareLauncher> WATCHES = new HashMap<>();

    public final Fragment host;
    public final long[] mediaItemIds;
    public final Consumer2<MotionState> callback;
    /** The items that held a local file before the watch began. */
    public final Set<Long> localBefore = new HashSet<>();
    /** The resolver that the watch is registered with. */
    private ContentResolver resolver;

    public MediaShareLauncher(Fragment host, long[] mediaItemIds, Consumer2<MotionState> callback) {
        super(new Handler(Looper.getMainLooper()));
        this.host = host;
        this.mediaItemIds = mediaItemIds;
        this.callback = callback;
    }

    public static void share(Fragment host, long[] mediaItemIds, Consumer2<MotionState> callback) {
        MediaShareLauncher previous = WATCHES.remove(host);
        if (previous != null) {
            host.requireContext().getContentResolver().unregisterContentObserver(previous);
        }
        MediaShareLauncher watch = new MediaShareLauncher(host, mediaItemIds != null ? mediaItemIds : new long[0], callback);
        for (long id : watch.mediaItemIds) {
            if (watch.hasLocalFile(id)) {
                watch.localBefore.add(id);
            }
        }
        WATCHES.put(host, watch);
        watch.resolver = host.requireContext().getContentResolver();
        watch.resolver
                .registerContentObserver(ProviderContract.MediaItemsContract.CONTENT_URI, true, watch);
        watch.onChange(false);
    }

    public boolean hasLocalFile(long mediaItemId) {
        String path = new QueryBuilder(host.requireContext(), MediaItemQueries.mediaItemUri(mediaItemId))
                .queryString(FileIdColumn.LOCAL_FILE_PATH);
        return !StringUtils.isEmpty(path);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (WATCHES.get(host) != this) {
            return;
        }
        if (host.getContext() == null) {
            WATCHES.remove(host);
            if (resolver != null) {
                resolver.unregisterContentObserver(this);
            }
            return;
        }
        int local = 0;
        long[] downloaded = new long[mediaItemIds.length];
        int downloadedCount = 0;
        for (long id : mediaItemIds) {
            if (hasLocalFile(id)) {
                local++;
                if (!localBefore.contains(id)) {
                    downloaded[downloadedCount++] = id;
                }
            }
        }
        MotionState state = new MotionState();
        state.scale = mediaItemIds.length > 0 ? (float) local / mediaItemIds.length : 1f;
        state.values = downloadedCount > 0 ? Arrays.copyOf(downloaded, downloadedCount) : null;
        state.enabled = local == mediaItemIds.length;
        if (state.enabled) {
            WATCHES.remove(host);
            host.requireContext().getContentResolver().unregisterContentObserver(this);
        }
        callback.accept(state);
    }
}
