package unnamed;

/**
 * The backoff values of the row that a record stands on: BackoffStateSchema's errors count and
 * last attempt, joined to the media item and read by their place in the record's projection. Both
 * are 0 for a row with no backoff entry or a projection without the column.
 */
public final class RecordValues {
    public final Column[] projection;
    public int errorsCount;
    public long lastAttempt;

    public RecordValues(Column[] projection) {
        this.projection = projection;
    }

    /** Reads the values of the row that the record holds now. */
    public void apply(BaseQuery<?> row) {
        errorsCount = 0;
        lastAttempt = 0L;
        for (int i = 0; i < projection.length; i++) {
            if (projection[i] == BackoffStateSchema.errorsCountColumn) {
                errorsCount = (int) row.getLong(i);
            } else if (projection[i] == BackoffStateSchema.lastAttemptColumn) {
                lastAttempt = row.getLong(i);
            }
        }
    }

    public int getErrorsCount() {
        return errorsCount;
    }

    public long getLastAttempt() {
        return lastAttempt;
    }

    public long getErrorTimestamp() {
        return lastAttempt;
    }
}
