/*
 * Turns one of the configured delay constants into a display label such as "15 Seconds", "1
 * Minute" or "2 Hours". fromInterval matches the value against each known constant and hands off
 * to a unit factory, which builds the text with singular or plural wording; toString returns that
 * label.
 */
package unnamed;

import com.brirotix.wallpaper.WallpaperConfig;

public class Interval {
    public final String label;

    public Interval(String label) {
        this.label = label;
    }

    /**
     * Checks the constants in the order written and returns on the first match. A value that
     * matches none of them raises UnsupportedOperationException with the value in its message.
     */
    public static Interval fromInterval(int interval) {
        if (interval == WallpaperConfig.DELAY_5_SECONDS) {
            return Interval.seconds(5);
        }
        if (interval == WallpaperConfig.DELAY_15_SECONDS) {
            return Interval.seconds(15);
        }
        if (interval == WallpaperConfig.DELAY_30_SECONDS) {
            return Interval.seconds(30);
        }
        if (interval == WallpaperConfig.DELAY_1_MINUTE) {
            return Interval.minutes(1);
        }
        if (interval == WallpaperConfig.DELAY_2_MINUTES) {
            return Interval.minutes(2);
        }
        if (interval == WallpaperConfig.DELAY_5_MINUTES) {
            return Interval.minutes(5);
        }
        if (interval == WallpaperConfig.DELAY_10_MINUTES) {
            return Interval.minutes(10);
        }
        if (interval == WallpaperConfig.DELAY_15_MINUTES) {
            return Interval.minutes(15);
        }
        if (interval == WallpaperConfig.DELAY_30_MINUTES) {
            return Interval.minutes(30);
        }
        if (interval == WallpaperConfig.DELAY_1_HOUR) {
            return Interval.hours(1);
        }
        if (interval == WallpaperConfig.DELAY_2_HOURS) {
            return Interval.hours(2);
        }
        if (interval == WallpaperConfig.DELAY_1_DAY) {
            return Interval.oneDay();
        }
        throw new UnsupportedOperationException("intervalMillis=" + interval);
    }

    /**
     * Always plural; fromInterval calls it only with 5, 15 or 30.
     */
    public static Interval seconds(int seconds) {
        return new Interval(seconds + " Seconds");
    }

    /**
     * Only exactly 1 takes the singular: minutes(1) gives "1 Minute" and minutes(10) gives "10
     * Minutes".
     */
    public static Interval minutes(int minutes) {
        return new Interval(minutes == 1 ? "1 Minute" : minutes + " Minutes");
    }

    public static Interval hours(int hours) {
        return new Interval(hours == 1 ? "1 Hour" : hours + " Hours");
    }

    public static Interval oneDay() {
        return new Interval("1 Day");
    }

    @Override
    public String toString() {
        return this.label;
    }
}
