package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The session replay's logger: wraps the host app's logger, which may be null (then nothing is
 * logged), and builds each message from its function only when the line is printed.
 */
public class AnalyticsLogger {
    public final Logger4 logger;
    public final LogDelegate delegate;

    public AnalyticsLogger(Logger4 logger) {
        this.logger = logger;
        this.delegate = logger;
    }

    /** Whether a line at the level is printed: a logger is set and its level is not above it. */
    public final boolean isLoggable(Logger4.Level level) {
        Logger4 current = this.logger;
        return current != null && current.getLevel() != Logger4.Level.OFF
                && level.compareTo(current.getLevel()) >= 0;
    }

    /** A debug line. */
    public final void log(Function0<?> message) {
        if (isLoggable(Logger4.Level.DEBUG)) {
            this.logger.debug(String.valueOf(message.invoke()));
        }
    }

    /** An error line. */
    public final void logError(Function0<?> message) {
        if (isLoggable(Logger4.Level.ERROR)) {
            this.logger.error(String.valueOf(message.invoke()));
        }
    }

    /** An error line. */
    public final void error(String message) {
        if (isLoggable(Logger4.Level.ERROR)) {
            this.logger.error(message);
        }
    }

    /** A warning line. */
    public final void logWarning(Function0<?> message) {
        if (isLoggable(Logger4.Level.WARN)) {
            this.logger.warn(String.valueOf(message.invoke()));
        }
    }

    /** An error line, followed by the error that caused it. */
    public final void logWithError(Throwable error, Function0<?> message) {
        if (isLoggable(Logger4.Level.ERROR)) {
            this.logger.error(message.invoke() + ": " + error);
        }
    }
}
