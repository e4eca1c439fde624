package unnamed;

import java.util.Date;

/**
 * Dates in epoch milliseconds written for the logs, in ISO form and UTC.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /** A missing date is written as "null". */
    public static String format(Long millis) {
        return millis == null ? "null" : ThreadLocalDateFormat.getIsoInstance().format(new Date(millis));
    }
}
