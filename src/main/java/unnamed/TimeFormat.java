package unnamed;

import java.util.Locale;

/**
 * Durations for the logs.
 */
public final class TimeFormat {
    private TimeFormat() {
    }

    /** For example 1h02m03s, 4m05s, 6.789s; a negative duration keeps its sign. */
    public static String formatDuration(long millis) {
        String sign = millis < 0 ? "-" : "";
        long ms = Math.abs(millis);
        long hours = ms / 3_600_000L;
        long minutes = ms / 60_000L % 60;
        long seconds = ms / 1000L % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%s%dh%02dm%02ds", sign, hours, minutes, seconds);
        }
        if (minutes > 0) {
            return String.format(Locale.ROOT, "%s%dm%02ds", sign, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%s%d.%03ds", sign, seconds, ms % 1000);
    }
}
