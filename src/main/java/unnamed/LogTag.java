package unnamed;

/**
 * The tag that a LogEntry is filed under.
 */
public interface LogTag {
}
