package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Tallies tracked events in memory: for each event label, how many times it was recorded and the
 * total of the counts recorded with it.
 */
public class EventRecorder {
    public final Map<String, Integer> occurrences = new HashMap<>();
    public final Map<String, Integer> totals = new HashMap<>();

    public synchronized void record(int count, String label) {
        Integer seen = occurrences.get(label);
        occurrences.put(label, seen == null ? 1 : seen + 1);
        Integer total = totals.get(label);
        totals.put(label, total == null ? count : total + count);
    }
}
