/*
 * Writes log messages to the Android system log, filtered by a minimum level that the superclass
 * holds. log splits each message at newlines and then into pieces of at most 4000 characters. Each
 * piece goes out as its own Log.println call, with the level mapped to an Android priority and the
 * tag shortened on older platforms.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.util.Objects;

public class AndroidLogOutput extends AbstractLogger {

    public AndroidLogOutput(LogLevel level) {
        super(level);
    }

    @Override
    public boolean isLoggable(LogLevel level) {
        Objects.requireNonNull(level);
        // A level passes when it is at or after the configured level in enum order, so the
        // configured level itself is loggable.
        return level.ordinal() >= getLevel().ordinal();
    }

    @Override
    public void log(LogLevel level, String tag, String message) {
        Objects.requireNonNull(level);
        Objects.requireNonNull(tag);
        Objects.requireNonNull(message);

        tag = truncateTag(tag);

        final int messageLength = message.length();
        int newlineIndex;

        for (int i = 0; i < messageLength; i = newlineIndex + 1) {
            newlineIndex = message.indexOf('\n', i);
            if (newlineIndex == -1) {
                newlineIndex = messageLength;
            }

            int segmentStart = i;
            int segmentEnd;

            do {
                // Each piece ends at the newline or 4000 characters on, whichever comes first, so
                // a 9000-character line prints as 4000, 4000 and 1000. An empty line still prints
                // one empty piece because the do-while body runs once.
                final int maxSegmentEnd = Math.min(newlineIndex, segmentStart + 4000);
                segmentEnd = maxSegmentEnd;

                final String segment = message.substring(segmentStart, segmentEnd);
                Log.println(toAndroidPriority(level), tag, segment);
                segmentStart = segmentEnd;
            } while (segmentEnd < newlineIndex);
        }
    }

    public final int toAndroidPriority(LogLevel level) {
        switch (level) {
            case DEBUG: return Log.DEBUG;
            case INFO: return Log.INFO;
            case WARNING: return Log.WARN;
            case ERROR: return Log.ERROR;
            default: throw new IllegalArgumentException("Unknown level: " + level);
        }
    }

    public final String truncateTag(String tag) {
        Objects.requireNonNull(tag);
        // Before Android N, tags longer than 23 characters are cut to their first 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && tag.length() > 23) {
            return tag.substring(0, 23);
        }
        return tag;
    }
}
