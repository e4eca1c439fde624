package unnamed;

import java.util.Map;

/**
 * The value class behind SpanStatsCollector.SpanStatsSnapshot: sampled-span counts by latency
 * bucket and by error code.
 */
final class SpanStatsSnapshotImpl extends SpanStatsCollector.SpanStatsSnapshot {
    private final Map<Object, Integer> latencySampledCounts;
    private final Map<SpanStatus.Code, Integer> errorSampledCounts;

    SpanStatsSnapshotImpl(Map<Object, Integer> latencySampledCounts,
                          Map<SpanStatus.Code, Integer> errorSampledCounts) {
        if (latencySampledCounts == null) {
            throw new NullPointerException("Null latencySampledCounts");
        }
        if (errorSampledCounts == null) {
            throw new NullPointerException("Null errorSampledCounts");
        }
        this.latencySampledCounts = latencySampledCounts;
        this.errorSampledCounts = errorSampledCounts;
    }

    @Override
    public Map<Object, Integer> getLatencySampledCounts() {
        return latencySampledCounts;
    }

    @Override
    public Map<SpanStatus.Code, Integer> getErrorSampledCounts() {
        return errorSampledCounts;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SpanStatsCollector.SpanStatsSnapshot)) {
            return false;
        }
        SpanStatsCollector.SpanStatsSnapshot that = (SpanStatsCollector.SpanStatsSnapshot) o;
        return latencySampledCounts.equals(that.getLatencySampledCounts())
                && errorSampledCounts.equals(that.getErrorSampledCounts());
    }

    @Override
    public int hashCode() {
        return (latencySampledCounts.hashCode() ^ 1000003) * 1000003 ^ errorSampledCounts.hashCode();
    }

    @Override
    public String toString() {
        return "SpanStatsSnapshot{latencySampledCounts=" + latencySampledCounts
                + ", errorSampledCounts=" + errorSampledCounts + "}";
    }
}
