package unnamed;

/**
 * Describes elapsed time between two specific dates
 */
public class ElapsedTime {

    public int seconds;
    public int minutes;
    public int hours;
    public int days;
    public int months;
    public int years;

    /**
     * @param timeDifference is a time in milliseconds between two {@link Date}s
     */
    public ElapsedTime(long timeDifference) {
        // Every unit is derived from the total, not the remainder, and only seconds are truncated.
        // Example: 90 000 ms gives seconds 90, minutes 2 (1.5 rounds up), hours 0.
        float s = timeDifference / 1000f;
        float m = s / 60f;
        float h = m / 60f;
        float d = h / 24f;
        // 146097 days make up 400 Gregorian years
        float y = 400 * d / 146097;

        seconds = (int) s;
        minutes = Math.round(m);
        hours = Math.round(h);
        days = Math.round(d);
        months = Math.round(12 * y);
        years = Math.round(y);
    }

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMonths() {
        return months;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getYears() {
        return years;
    }
}
