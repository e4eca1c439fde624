package unnamed;

import android.content.Context;

/**
 * Tracks that the viewer showed a media item (each page the user lands on) and opened it.
 */
public final class TraceUtils {

    private TraceUtils() {
    }

    public static void trackView(Context context, long mediaItemId) {
        Analytics.getInstance(context).getTracker().logEvent("MediaItemView");
    }

    public static void trackOpen(Context context, long mediaItemId) {
        Analytics.getInstance(context).getTracker().logEvent("MediaItemOpen");
    }
}
