package unnamed;

/**
 * Where the session replay's log lines go: the host app's logger.
 */
public interface LogDelegate {
    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message);
}
