package unnamed;

import android.util.Log;

/**
 * Reports an error that the app met, such as a server error answer: its type, name-value pairs
 * that say where it happened, and any detail text, written as one warning line to the log.
 */
public final class ErrorEvents {
    public static final String TAG = "ErrorEvents";

    public Object type;
    public final StringBuilder pairs = new StringBuilder();
    public String detail;

    public static ErrorEvents newEvent() {
        return new ErrorEvents();
    }

    public ErrorEvents withType(Object type) {
        this.type = type;
        return this;
    }

    public ErrorEvents withPair(String name, String value) {
        pairs.append(' ').append(name).append('=').append(value);
        return this;
    }

    /**
     * Adds the detail text, which may be null.
     */
    public ErrorEvents then(String detail) {
        this.detail = detail;
        return this;
    }

    public void send() {
        Log.w(TAG, "error type=" + type + pairs + (detail != null ? " detail=" + detail : ""));
    }
}
