package unnamed;

/**
 * Where a LogEntry may be handed for processing.
 */
public interface LogSink {
}
