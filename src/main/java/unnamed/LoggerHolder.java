/*
 * Holds one process-wide Logger, created lazily with double-checked locking on the class lock.
 * instance is volatile so other threads see a fully built logger. getInstance logs an error and
 * falls back to init with WARNING when nothing was initialized. init builds a release-mode
 * DefaultLogger that writes to the Android log at the given level. init does nothing if a logger
 * already exists, so a later level is ignored.
 */
package unnamed;

import android.util.Log;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;

public final class LoggerHolder {
    public static final LogLevel DEFAULT_LEVEL = LogLevel.WARNING;
    public static volatile Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (LoggerHolder.class) {
                if (instance == null) {
                    Log.e(LoggerHolder.class.getName(), "Logger was not initialized! Going to initialize with a default console log level");
                    init(DEFAULT_LEVEL);
                }
            }
        }
        return instance;
    }

    public static void init(LogLevel logLevel) {
        Objects.requireNonNull(logLevel);
        if (instance == null) {
            synchronized (LoggerHolder.class) {
                if (instance == null) {
                    DefaultLogger logger = new DefaultLogger(DefaultLogger.Mode.RELEASE);
                    logger.addOutput(new AndroidLogOutput(logLevel));
                    instance = logger;
                }
            }
        }
    }
}
