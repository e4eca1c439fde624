package unnamed

abstract class AbstractLogger2(var level: LogLevel) {

    /** Return whether the specified log level is loggable at the current level. */
    fun isLoggable(level: LogLevel): Boolean =
        this.level.compareTo(level) <= 0

    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    fun log(level: LogLevel, msg: String) {
        // A message passes only when its level is at or above the current level in LogLevel's
        // declaration order; write() never sees the rest.
        if (isLoggable(level)) {
            write(level, msg)
        }
    }

    /**
     * Subclasses do the actual output here; every call has already passed the level check.
     */
    abstract fun write(level: LogLevel, msg: String)

    fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    // reuse existing isLoggable(), which has same meaning
    fun isLevelEnabled(lvl: LogLevel): Boolean = isLoggable(lvl)

    /**
     * Logs a message using a lazily provided message supplier (kotlin lambda).
     */
    fun logLazy(lvl: LogLevel, msg: () -> String) {
        if (isLevelEnabled(lvl)) {
            // evaluate and log the message
            log(lvl, msg.invoke())
        }
    }
}
