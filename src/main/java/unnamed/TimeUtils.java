package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats for the server, which reads times in UTC.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static SimpleDateFormat newUtcDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
