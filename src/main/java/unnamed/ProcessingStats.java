package unnamed;

/**
 * Debug timing of one view class over the snapshots processed so far: its total and largest
 * processing time and how many nodes of it were timed.
 */
public final class ProcessingStats {
    public final String className;
    public long totalTime;
    public long maxTime;
    public int count;

    /** The first timed node of the class: its time is both the total and the largest so far. */
    public ProcessingStats(String className, long totalTime, long maxTime) {
        this.className = className;
        this.totalTime = totalTime;
        this.maxTime = maxTime;
        this.count = 1;
    }

    public long getTotalDuration() {
        return totalTime;
    }
}
