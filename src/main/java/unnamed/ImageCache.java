package unnamed;

import android.content.Context;

/**
 * The app's image caches: clear empties the images that the current user's caches hold in memory
 * (SyncManager.clearCache); the files on disk stay.
 */
public final class ImageCache {
    public static void clear(Context context) {
        final Analytics component = Analytics.getInstance(context);
        if (component != null) {
            component.getSyncManager().clearCache();
        }
    }
}
