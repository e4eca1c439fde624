package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic on dates, in the device's time zone.
 */
public final class DateMath {
    private DateMath() {
    }

    /** The date days calendar days after date (before it when days is negative), at the same time of day. */
    public static Date add(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
