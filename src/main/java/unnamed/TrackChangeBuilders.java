/*
 * Creates a TrackChangeEvent.Builder from android.media.metrics for the given track type.
 */
package unnamed;

import android.media.metrics.TrackChangeEvent;

public final class TrackChangeBuilders {
    public static TrackChangeEvent.Builder newBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
