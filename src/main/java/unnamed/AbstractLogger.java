package unnamed;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.util.Objects;

public abstract class AbstractLogger {
        public final LogLevel level;

        /**
         * Construct new Logger
         *
         * @param level min {@link LogLevel} that can be logged, must not be null
         */
        public AbstractLogger(final LogLevel level) {
            this.level = Objects.requireNonNull(level);
        }

        /**
         * @return current minimal {@link LogLevel} of current Logger
         */
        public final LogLevel getLevel() {
            return this.level;
        }

        /**
         * Writes a log entry.
         *
         * @param level   - current log level
         * @param tag     - tag for the source of log entry
         * @param message - body of the log entry
         */
        public abstract void log(final LogLevel level, final String tag, final String message);

        /**
         * Verifies if the log entry with given log level should be processed
         *
         * @param level - the log level to verify
         * @return true if the given level is set
         */
        public abstract boolean isLoggable(final LogLevel level);
    }
