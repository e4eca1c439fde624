/*
 * An abstract collector of span names, with a factory that returns SpanStatsCollectorImpl. The
 * impl adds names into a HashSet under that set's lock, so duplicates collapse and concurrent
 * callers stay ordered. SpanStatsSnapshot.create copies both count maps into unmodifiable
 * HashMaps, so a snapshot stays fixed after the caller changes its own maps.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A collector for statistics regarding tracing spans.
 *
 */
public abstract class SpanStatsCollector {

    @Deprecated
    public abstract void recordSpanNames(Collection<String> spanNames);

    /**
     * Creates a new collector.
     *
     * @return SpanStatsCollector.
     */
    public static SpanStatsCollector create() {
        return new SpanStatsCollectorImpl();
    }

    public static final class SpanStatsCollectorImpl extends SpanStatsCollector {

        public final Set<String> spanNames;

        /**
         * A shared snapshot with both maps empty, built once when the class loads.
         */
        public static final SpanStatsSnapshot EMPTY_STATS =
                SpanStatsSnapshot.create(Collections.<Object, Integer>emptyMap(),
                        Collections.<SpanStatus.Code, Integer>emptyMap());

        public SpanStatsCollectorImpl() {
            this.spanNames = new HashSet<String>();
        }

        @Override
        public void recordSpanNames(Collection<String> spanNames) {
            // The collection itself is checked before the lock is taken; its entries are added as
            // they are.
            Preconditions3.checkNotNull(spanNames, "spanNames");
            // The lock is the set itself, so any other reader must synchronize on spanNames as
            // well.
            synchronized (this.spanNames) {
                this.spanNames.addAll(spanNames);
            }
        }
    }

    /** A class that holds immutable list of span stats. */
    public abstract static class SpanStatsSnapshot {

        public abstract Map<Object, Integer> getLatencySampledCounts();
        public abstract Map<SpanStatus.Code, Integer> getErrorSampledCounts();

        /** Creates a {@link SpanStatsSnapshot}. */
        public static SpanStatsSnapshot create(
                Map<Object, Integer> numbersOfLatencySampledSpans,
                Map<SpanStatus.Code, Integer> numbersOfErrorSampledSpans) {
            // Copy so that later changes to the original maps do not show here.
            Map<Object, Integer> latencyCountsCopy =
                    Collections.unmodifiableMap(
                            new HashMap<Object, Integer>(
                                    Preconditions3.checkNotNull(
                                            numbersOfLatencySampledSpans, "numbersOfLatencySampledSpans")));
            Map<SpanStatus.Code, Integer> errorCountsCopy =
                    Collections.unmodifiableMap(
                            new HashMap<SpanStatus.Code, Integer>(
                                    Preconditions3.checkNotNull(
                                            numbersOfErrorSampledSpans, "numbersOfErrorSampledSpans")));
            // Both maps are checked and copied before the impl is built, so a rejected map stops
            // creation before any snapshot exists.
            return new SpanStatsSnapshotImpl(latencyCountsCopy, errorCountsCopy);
        }
    }
}
