/*
 * Immutable query over a time range with a label, built either directly or through the chained
 * Builder. The bounds are boxed Longs, so either may be null. Builder fields not set before build
 * stay null in the result, and the setters may be called in any order.
 */
package unnamed;

public final class RangeQuery {

    public final Long fromTime;
    public final Long toTime;
    public final String label;

    public RangeQuery(Long fromTime, Long toTime, String label) {
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.label = label;
    }

    public static final class Builder {
        public Long fromTime, toTime;
        public String label;

        public Builder() {}

        public Builder setToTime(Long toTime) {
            this.toTime = toTime;
            return this;
        }

        public Builder setFromTime(Long fromTime) {
            this.fromTime = fromTime;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public RangeQuery build() {
            return new RangeQuery(fromTime, toTime, label);
        }
    }
}
