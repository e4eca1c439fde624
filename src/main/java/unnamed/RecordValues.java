package unnamed;

/**
 * The backoff_state columns that a media item query joins (BackoffStateSchema), copied from the row
 * that the query is on: how often the item's last action failed, and when it was last tried.
 */
public final class RecordValues extends RowValues {

    public RecordValues(Column[] projection) {
        super(BackoffStateSchema.getSchema(), projection);
    }

    /** Copies the selected backoff columns of the row; columns that it lacks read as null. */
    public void apply(Identifiable row) {
        for (Column column : schema.getColumns()) {
            if (loadedColumns.get(column.getIndex())) {
                values[column.getIndex()] = row.getValue(column);
            }
        }
    }

    /** 0 when the item has no backoff row. */
    public int getErrorsCount() {
        return getInt(BackoffStateSchema.errorsCountColumn);
    }

    public long getErrorTimestamp() {
        return getLong(BackoffStateSchema.lastAttemptColumn);
    }

    /** The restore task's name for getErrorTimestamp. */
    public long getLastAttempt() {
        return getErrorTimestamp();
    }
}
