package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Follows the download of one media item to the device for a screen: once the item's row holds a
 * local file path, the callback gets true and the watch ends. A screen watches one item at a time.
 */
public final class DownloadProgress extends ContentObserver {
    public static final HashMap<Fragment, DownloadProgress> WATCHES = new HashMap<>();

    public final Fragment host;
    public final Uri uri;
    public final Consumer2<Boolean> callback;
    private ContentResolver resolver;

    public DownloadProgress(Fragment host, Uri uri, Consumer2<Boolean> callback) {
        super(new Handler(Looper.getMainLooper()));
        this.host = host;
        this.uri = uri;
        this.callback = callback;
    }

    public static void start(Fragment host, Long mediaItemId, Consumer2<Boolean> callback) {
        dismiss(host);
        if (mediaItemId == null)
            return;

        DownloadProgress watch = new DownloadProgress(host, MediaItemQueries.mediaItemUri(mediaItemId), callback);
        WATCHES.put(host, watch);
        watch.resolver = host.requireContext().getContentResolver();
        watch.resolver.registerContentObserver(watch.uri, false, watch);
        watch.onChange(false);
    }

    public static void dismiss(Fragment host) {
        DownloadProgress watch = WATCHES.remove(host);
        if (watch != null && watch.resolver != null) {
            watch.resolver.unregisterContentObserver(watch);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (WATCHES.get(host) != this || host.getContext() == null)
            return;

        String path = new QueryBuilder(host.getContext(), uri).queryString(FileIdColumn.LOCAL_FILE_PATH);
        if (!StringUtils.isEmpty(path)) {
            dismiss(host);
            callback.accept(true);
        }
    }
}
