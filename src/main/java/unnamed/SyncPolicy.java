/*
 * Immutable window made of a start and an end time in milliseconds, each with an inclusive flag,
 * built by copying the four fields of its Builder.
 */
package unnamed;

public class SyncPolicy {
    public final long startMillis;
    public final long endMillis;
    public final boolean startInclusive;
    public final boolean endInclusive;

    public SyncPolicy(Builder builder) {
        this.startMillis = Builder.startMillisOf(builder);
        this.endMillis = Builder.endMillisOf(builder);
        this.startInclusive = Builder.startInclusiveOf(builder);
        this.endInclusive = Builder.endInclusiveOf(builder);
    }

    /**
     * The marker argument is not used; build() passes null for it.
     */
    public SyncPolicy(Builder builder, SyncPolicyMarker marker) {
        this(builder);
    }

    public long getEndMillis() {
        return this.endMillis;
    }

    public long getStartMillis() {
        return this.startMillis;
    }

    public boolean isEndInclusive() {
        return this.endInclusive;
    }

    public boolean isStartInclusive() {
        return this.startInclusive;
    }

    // A sorted list's page: its window runs from its oldest to its newest item. The first page's
    // window is open at the end (it takes in everything newer) and the last page's at the start
    // (everything older); the inclusive flags hold that.
    public long getStart() {
        return this.startMillis;
    }

    /**
     * Returns the same value as getEndMillis, just as getStart matches getStartMillis.
     */
    public long getEnd() {
        return this.endMillis;
    }

    /**
     * Returns the startInclusive flag; isEndOpen returns endInclusive.
     */
    public boolean isStartOpen() {
        return this.startInclusive;
    }

    public boolean isEndOpen() {
        return this.endInclusive;
    }

    /**
     * Returns startInclusive, the same value as isStartOpen and isStartInclusive.
     */
    public boolean isLastPage() {
        return this.startInclusive;
    }

    /**
     * Unset fields keep Java defaults, so a bare build() gives start 0, end 0 and both flags
     * false.
     */
    public static class Builder {
        public long startMillis;
        public long endMillis;
        public boolean startInclusive;
        public boolean endInclusive;

        public Builder() {
        }

        public Builder setStartMillis(long startMillis) {
            this.startMillis = startMillis;
            return this;
        }

        public Builder setEndMillis(long endMillis) {
            this.endMillis = endMillis;
            return this;
        }

        public Builder setStartInclusive(boolean startInclusive) {
            this.startInclusive = startInclusive;
            return this;
        }

        public Builder setEndInclusive(boolean endInclusive) {
            this.endInclusive = endInclusive;
            return this;
        }

        public SyncPolicy build() {
            return new SyncPolicy(this, null);
        }

        /**
         * The SyncPolicy constructor reads the builder's fields through these static accessors.
         */
        public static long startMillisOf(Builder builder) {
            return builder.startMillis;
        }

        public static long endMillisOf(Builder builder) {
            return builder.endMillis;
        }

        public static boolean startInclusiveOf(Builder builder) {
            return builder.startInclusive;
        }

        public static boolean endInclusiveOf(Builder builder) {
            return builder.endInclusive;
        }
    }
}
