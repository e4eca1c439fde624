package unnamed;

import android.content.res.Resources;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Calendar arithmetic and date display for the app's own code. */
public final class DateUtils {

    private DateUtils() {
    }

    /** Moves the calendar to the start of its day. */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Medium date and short time, in the locale of the given resources. */
    public static String formatDate(Resources resources, Date date) {
        Locale locale = resources.getConfiguration().locale;
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale).format(date);
    }
}
