package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic on the device's calendar.
 */
public final class DateHelper {
    private DateHelper() {
    }

    /** The date moved on by the given days, hours and minutes (negative values move it back). */
    public static Date offset(Date date, int days, int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }
}
