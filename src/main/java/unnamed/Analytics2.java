package unnamed;

import java.util.Collection;

public class Analytics2 {
    /**
     * Holder class: INSTANCE is created the first time getInstance is called.
     */
    public static class Holder {
        public static final Analytics2 INSTANCE = new Analytics2();
    }

    public final EventRecorder counter = new EventRecorder();

    public static Analytics2 getInstance() {
        return Holder.INSTANCE;
    }

    public void track(String category, String action, Collection<String> labels) {
        final String label = EventLabelFormatter.format(category, action, labels);
        // Labels must be non-null, because their count is recorded.
        counter.record(labels.size(), label);
    }
}
