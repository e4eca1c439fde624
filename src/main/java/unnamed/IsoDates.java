package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps as ISO 8601 text in UTC, to the second ("2024-05-01T12:30:00Z"), as the JSON
 * adapters read and write them.
 */
public final class IsoDates {
    public static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /** A new formatter per call, since SimpleDateFormat is not thread-safe. */
    public static SimpleDateFormat newFormat() {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    public static String formatTimestamp(Date date) {
        return newFormat().format(date);
    }

    public static Date parseTimestamp(String text) throws ParseException {
        return newFormat().parse(text);
    }
}
