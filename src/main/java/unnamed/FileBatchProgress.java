/*
 * Counts for a batch of files, with a status string that is meant to hold one of the STATUS
 * constants. Equality and the hash code use only the five counters, so two objects whose status
 * differs still compare equal.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class FileBatchProgress implements KeepFields {
    public static final String STATUS_CANCELED = "CANCELED";
    public static final String STATUS_COMPLETED = "COMPLETED";
    public static final String STATUS_COMPLETED_WITH_ISSUES = "COMPLETED_WITH_ISSUES";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_IN_PROGRESS = "IN_PROGRESS";
    public static final String STATUS_ERROR = "ERROR";
    public static final String STATUS_NOT_STARTED = "NOT_STARTED";
    public static final String STATUS_INSUFFICIENT_SPACE = "INSUFFICIENT_SPACE";

    public int to_be_processed;
    public int processing;
    public int will_not_be_processed;
    public int completed;
    public int total_files;

    public String status;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FileBatchProgress)) return false;
        FileBatchProgress rhs = (FileBatchProgress) o;
        // status is left out, so a change in status alone does not make two objects unequal.
        return this.to_be_processed == rhs.to_be_processed
                && this.processing == rhs.processing
                && this.will_not_be_processed == rhs.will_not_be_processed
                && this.completed == rhs.completed
                && this.total_files == rhs.total_files;
    }

    @Override
    public int hashCode() {
        // Hashes the same five counters that equals compares, each widened to long, which keeps it
        // consistent with equals.
        return PrimitiveArrays.hashLongs(
                to_be_processed,
                processing,
                will_not_be_processed,
                completed,
                total_files);
    }
}
