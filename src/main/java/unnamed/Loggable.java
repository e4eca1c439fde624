package unnamed;

/**
 * A log record (LogEntry).
 */
public interface Loggable {
}
