package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Durations in milliseconds for the logs, for example 350ms, 45s, 2m 5s, 1h 0m 30s.
 */
public final class DurationFormat {

    private DurationFormat() {
    }

    public static String format(long millis) {
        if (millis < 1000) {
            return millis + "ms";
        }
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m " + seconds + "s";
        }
        return minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
    }
}
