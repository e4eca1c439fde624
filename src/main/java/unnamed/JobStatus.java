package unnamed;

/**
 * A request for a pooled connection to a route, as {@link JobScheduler#submit} hands it back.
 */
@Deprecated
public interface JobStatus {
}
