package unnamed;

/**
 * The value class behind DeliveryRecord; every property is required.
 */
final class DeliveryRecordImpl extends DeliveryRecord {
    private final Direction type;
    private final long timestamp;
    private final long startTime;
    private final long endTime;

    DeliveryRecordImpl(Direction type, long timestamp, long startTime, long endTime) {
        this.type = type;
        this.timestamp = timestamp;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public Direction getType() {
        return type;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "DeliveryRecord{type=" + type + ", timestamp=" + timestamp + ", startTime=" + startTime
                + ", endTime=" + endTime + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DeliveryRecord)) {
            return false;
        }
        DeliveryRecord that = (DeliveryRecord) o;
        return type.equals(that.getType()) && timestamp == that.getTimestamp()
                && startTime == that.getStartTime() && endTime == that.getEndTime();
    }

    @Override
    public int hashCode() {
        int h = type.hashCode();
        h = h * 1000003 ^ Long.hashCode(timestamp);
        h = h * 1000003 ^ Long.hashCode(startTime);
        return h * 1000003 ^ Long.hashCode(endTime);
    }

    static final class Builder extends DeliveryRecord.Builder {
        private Direction type;
        private Long timestamp;
        private Long startTime;
        private Long endTime;

        Builder() {
        }

        DeliveryRecord.Builder setType(Direction type) {
            if (type == null) {
                throw new NullPointerException("Null type");
            }
            this.type = type;
            return this;
        }

        @Override
        public DeliveryRecord.Builder setStartTime(long value) {
            this.startTime = value;
            return this;
        }

        @Override
        public DeliveryRecord.Builder setEndTime(long value) {
            this.endTime = value;
            return this;
        }

        @Override
        public DeliveryRecord.Builder setTimestamp(long value) {
            this.timestamp = value;
            return this;
        }

        /**
         * Throws IllegalStateException while a property is unset.
         */
        @Override
        public DeliveryRecord build() {
            if (type == null || timestamp == null || startTime == null || endTime == null) {
                throw new IllegalStateException("Missing required properties:"
                        + (type == null ? " type" : "") + (timestamp == null ? " timestamp" : "")
                        + (startTime == null ? " startTime" : "") + (endTime == null ? " endTime" : ""));
            }
            return new DeliveryRecordImpl(type, timestamp, startTime, endTime);
        }
    }
}
