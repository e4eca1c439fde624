package unnamed;

/**
 * Log levels from the least to the most severe; a logger writes the levels at or above its own.
 */
public enum LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
