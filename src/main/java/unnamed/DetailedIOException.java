/*
 * An IOException that can carry a JsonLocation, which getMessage appends to the message text.
 * getMessage composes the base message, any extra text from getExtraInfo, and then the location on
 * a new line. Subclasses add text by overriding getExtraInfo, and toString prints the class name
 * followed by that composed message.
 */
package unnamed;

import java.io.IOException;

/**
 * Extended {@link java.io.IOException} type that may include optional
 * location information, appended to the message.
 */
public class DetailedIOException
    extends IOException
{
    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public JsonLocation location;

    public DetailedIOException(String msg, JsonLocation loc, Throwable rootCause)
    {
        super(msg);
        // A null root cause leaves the cause unset.
        if (rootCause != null) {
            initCause(rootCause);
        }
        this.location = loc;
    }

    public DetailedIOException(String msg, JsonLocation loc) {
        this(msg, loc, null);
    }

    /*
    /**********************************************************
    /* Extended API
    /**********************************************************
     */

    public JsonLocation getLocation() {
        return location;
    }

    /**
     * Extra text appended to the message by {@link #getMessage}; none by default.
     */
    public String getExtraInfo() {
        return null;
    }
    
    /*
    /**********************************************************
    /* Overrides
    /**********************************************************
     */

    @Override public String getMessage() {
        String msg = super.getMessage();
        // A null message is shown as "N/A".
        if (msg == null) {
            msg = "N/A";
        }
        JsonLocation loc = getLocation();
        String extra = getExtraInfo();
        // A new string is built only when there is something to append. For example, message "bad
        // token" with a location gives "bad token", a newline, " at ", then the location's
        // toString.
        if (loc != null || extra != null) {
            StringBuilder sb = new StringBuilder(100);
            sb.append(msg);
            if (extra != null) {
                sb.append(extra);
            }
            if (loc != null) {
                sb.append('\n');
                sb.append(" at ");
                sb.append(loc.toString());
            }
            msg = sb.toString();
        }
        return msg;
    }

    @Override public String toString() {
        // Goes through getMessage, so the location and extra text also appear here.
        return getClass().getName()+": "+getMessage();
    }
}
