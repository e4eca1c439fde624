/*
 * Restores today's count when the counter is built. It reads a date|count string from storage and
 * keeps the count only if the date part equals today's date in yyyy-MM-dd form; otherwise the
 * count starts at 0.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * A daily counter whose count for the current day is restored from storage.
 */
public final class DailyCounter implements Limiter {
    public final int limit;
    public final Storage storage;
    public final AnalyticsLogger logger;

    /**
     * Holds the stored date part even when it is not today, so after construction it can differ
     * from the current day.
     */
    public String date = "";
    public int count;
    public boolean active = true;

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public DailyCounter(int limit, EventStorage storage, AnalyticsLogger logger) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.limit = limit;
        this.storage = storage;
        this.logger = logger;

        date = "";

        // Fetch the current count from storage, if possible.
        String now = DATE_FORMAT.format(new Date());
        int count = 0;  // By default, assume nothing has been counted today
        String stored = storage.read();
        if (stored != null) {
            // The limit of 2 keeps everything after the first bar in the count part, so x|7|9
            // yields x and 7|9, and 7|9 then fails to parse.
            List<String> parts = new Regex("\\|").split(stored, 2);
            if (!parts.isEmpty()) {
                date = parts.get(0);
            }
            if (Intrinsics.areEqual(date, now) && parts.size() > 1) {
                try {
                    // A non-numeric count is swallowed and leaves the count at 0.
                    count = Integer.valueOf(parts.get(1));
                } catch (NumberFormatException ignore) {
                }
            }
        }
        this.count = count;
    }
}
