/*
 * Wraps a SimpleDateFormat fixed to the US locale and UTC and caches one instance per pattern per
 * thread, so instances obtained through getInstance are not shared between threads. format and
 * parse return null for null input, and parse also returns null on a parse error. parseOrDefault
 * turns that null into a Date at the given epoch milliseconds.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class ThreadLocalDateFormat {
    public final SimpleDateFormat formatter;
    /**
     * Each thread gets its own map from pattern to wrapper, created the first time that thread
     * uses it.
     */
    public static final ThreadLocal<HashMap<String, ThreadLocalDateFormat>> THREAD_CACHE = new ThreadLocal<HashMap<String, ThreadLocalDateFormat>>() {
        @Override
        public HashMap<String, ThreadLocalDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    public ThreadLocalDateFormat(String format) {
        this.formatter = new SimpleDateFormat(format, Locale.US);
        this.formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static ThreadLocalDateFormat getIsoInstance() {
        return getInstance("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    public static ThreadLocalDateFormat getInstance(String format) {
        HashMap<String, ThreadLocalDateFormat> cacheMap = THREAD_CACHE.get();
        ThreadLocalDateFormat threadLocalDateFormat = cacheMap.get(format);
        // The first request for a pattern on this thread creates and caches the wrapper; later
        // requests get the same object back.
        if (threadLocalDateFormat == null) {
            threadLocalDateFormat = new ThreadLocalDateFormat(format);
            cacheMap.put(format, threadLocalDateFormat);
        }
        return threadLocalDateFormat;
    }

    public String format(Date date) {
        if (date == null) {
            return null;
        }
        return this.formatter.format(date);
    }

    public Date parse(String source) {
        if (source == null) {
            return null;
        }
        try {
            return this.formatter.parse(source);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date parseOrDefault(String source, long defaultValue) {
        Date parsed = parse(source);
        return parsed == null ? new Date(defaultValue) : parsed;
    }
}
