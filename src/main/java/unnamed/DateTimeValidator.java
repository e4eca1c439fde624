/*
 * Checks calendar dates and clock times by range, using the Gregorian leap-year rule for February.
 */
package unnamed;

public class DateTimeValidator {
    public static int DAYS_IN_MONTH[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static boolean isValidDate(int year, int month, int day) {
        if (year < 1 || year > 9999) return false;
        // Months are zero-based: 0 is January, 1 is February and 11 is December.
        if (month < 0 || month > 11) return false;

        int maxDays = DAYS_IN_MONTH[month];
        // February gets 29 days in 2024 and 2000 but not in 1900.
        if (month == 1 && year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            maxDays++;
        }
        if (day < 1 || day > maxDays) return false;
        return true;
    }

    public static boolean isValidTime(int hour, int minute, int seconds) {
        return 0 <= hour && hour < 24 && 0 <= minute && minute < 60 && 0 <= seconds && seconds < 60;
    }

}
