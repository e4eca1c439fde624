package unnamed;

/**
 * The scheduled-backup event with its repeat interval set, ready to send.
 */
public interface ScheduledBackupEvent extends ItemCountCallback {
}
