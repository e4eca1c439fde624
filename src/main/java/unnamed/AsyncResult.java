/*
 * Wraps a named value taken from an API response and records the server clock from its Date
 * header. getExtra reads the optional extras and returns null when none were set.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class AsyncResult<T> extends NamedValue<T> {
    public long serverDateMillis;
    public long clockSkew;
    public HashMap<String, Object> extras;

    public AsyncResult(ApiResponse response, T value, String displayName) {
        super(response, value, displayName);

        if (response != null) {
            String serverDate = response.getHeader("Date");
            if (serverDate != null) {
                try {
                    SimpleDateFormat serverFormat = Utilities.createUtcDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
                    Date serverDateTime = serverFormat.parse(serverDate);
                    serverDateMillis = serverDateTime.getTime();
                    // The skew is positive when the server is ahead: a server time of 10:00:05 and
                    // a local time of 10:00:00 give 5000 ms. If the header is missing or cannot be
                    // parsed, both fields stay 0.
                    clockSkew = serverDateMillis - System.currentTimeMillis();
                } catch (ParseException e) {
                    Logger5.warn("AsyncResult", "Cannot parse server date", e);
                }
            }
        }
    }

    public Object getExtra(String name) {
        return extras != null ? extras.get(name) : null;
    }
}
