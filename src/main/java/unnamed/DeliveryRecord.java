/*
 * Abstract record of a delivery that is either sent or received, with a timestamp and start and
 * end times. Records are assembled through an abstract builder, and create supplies the concrete
 * builder.
 */
package unnamed;

public abstract class DeliveryRecord extends RecordBase {

    public enum Direction {
        SENT,
        RECEIVED,
    }

    public abstract Direction getType();

    public abstract long getTimestamp();

    public abstract long getStartTime();

    public abstract long getEndTime();

    /**
     * The type must be non-null. End time and timestamp start at 0 and stay so unless they are set
     * on the returned builder before build.
     */
    public static Builder create(final Direction type, long startTime) {
        return new DeliveryRecordImpl.Builder()
                .setType(Preconditions3.checkNotNull(type, "type"))
                .setStartTime(startTime)
                .setEndTime(0)
                .setTimestamp(0);
    }

    public static abstract class Builder {
        public abstract Builder setStartTime(long value);

        public abstract Builder setEndTime(long value);

        public abstract Builder setTimestamp(long value);

        public abstract DeliveryRecord build();
    }
}
