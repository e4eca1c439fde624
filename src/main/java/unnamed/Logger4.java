package unnamed;

/**
 * The host app's logger as the session replay holds it: its level decides which lines it prints.
 */
public interface Logger4 extends LogDelegate {
    /** Levels from the most verbose to none; a logger prints the lines at its level and above. */
    enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR,
        OFF
    }

    Level getLevel();
}
