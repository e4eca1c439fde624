package unnamed;

import android.content.res.Resources;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats a size in bytes for display, in the largest unit (B, KB, MB, GB, TB) that keeps the
 * number at least 1, with one decimal from KB on, in the locale of the resources.
 */
public final class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private SizeFormatter() {
    }

    public static String format(Resources resources, double bytes) {
        Locale locale = resources.getConfiguration().getLocales().get(0);
        double value = Math.max(0, bytes);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        NumberFormat number = NumberFormat.getNumberInstance(locale);
        number.setMaximumFractionDigits(unit == 0 ? 0 : 1);
        number.setMinimumFractionDigits(0);
        return number.format(value) + " " + UNITS[unit];
    }
}
