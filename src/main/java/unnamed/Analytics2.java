package unnamed;

import java.util.Collection;
import java.util.List;

public class Analytics2 {
    /**
     * Holder class: INSTANCE is created the first time getInstance is called.
     */
    public static class Holder {
        public static final Analytics2 INSTANCE = new Analytics2();
    }

    public final EventRecorder counter = new EventRecorder();
    /** The Google Photos tokens and album selection kept last (see store). */
    public volatile String accessToken;
    public volatile String refreshToken;
    public volatile List<String> albumIds;

    public static Analytics2 getInstance() {
        return Holder.INSTANCE;
    }

    public void track(String category, String action, Collection<String> labels) {
        final String label = EventLabelFormatter.format(category, action, labels);
        // Labels must be non-null, because their count is recorded.
        counter.record(labels.size(), label);
    }

    /** Keeps the Google Photos tokens and the albums chosen with them, replacing what was kept. */
    public void store(String accessToken, String refreshToken, List<String> albumIds) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.albumIds = albumIds;
    }
}
