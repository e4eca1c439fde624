package unnamed;

import com.brirotix.orbic.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A short-label formatter that disambiguate the month-of-year
 * by appending a year if necessary.
 *
 * <p>More specifically, the month of year is appended with a year
 * if and only if the calendar passed to {@link MonthLabelFormatter#formatMonthLabel}
 * is not in between six months before the current month to the end of the current month. </p>
 */

public class MonthLabelFormatter {

    public static final FormattedText2[] MONTH_LABELS = new FormattedText2[]{
            FormattedText2.ofResource(R.string.stack_label_months_january),
            FormattedText2.ofResource(R.string.stack_label_months_february),
            FormattedText2.ofResource(R.string.stack_label_months_march),
            FormattedText2.ofResource(R.string.stack_label_months_april),
            FormattedText2.ofResource(R.string.stack_label_months_may),
            FormattedText2.ofResource(R.string.stack_label_months_june),
            FormattedText2.ofResource(R.string.stack_label_months_july),
            FormattedText2.ofResource(R.string.stack_label_months_august),
            FormattedText2.ofResource(R.string.stack_label_months_september),
            FormattedText2.ofResource(R.string.stack_label_months_october),
            FormattedText2.ofResource(R.string.stack_label_months_november),
            FormattedText2.ofResource(R.string.stack_label_months_december)
    };

    public final Calendar calendar;
    public final Calendar maxMonth;
    public final Calendar minMonth;

    public MonthLabelFormatter() {
        // The bounds are fixed at construction, so an instance keeps the month it was created in.
        calendar = Calendar.getInstance(Locale.ROOT);
        maxMonth = Calendar.getInstance(Locale.ROOT);
        minMonth = Calendar.getInstance(Locale.ROOT);

        final Calendar currentDate = Calendar.getInstance(Locale.ROOT);
        final int currentYear = currentDate.get(Calendar.YEAR);
        final int currentMonth = currentDate.get(Calendar.MONTH);

        // clear() drops the time of day, so each bound falls at the start of the first day of a
        // month.
        maxMonth.clear();
        maxMonth.set(currentYear, currentMonth, 1);
        // Example: if the current month is March, maxMonth is 1 April and minMonth is 1 September
        // of the previous year.
        maxMonth.add(Calendar.MONTH, 1);

        minMonth.clear();
        minMonth.set(currentYear, currentMonth, 1);
        minMonth.add(Calendar.MONTH, -6);
    }

    public FormattedText2 getLabel(long timeMillis) {
        // Overwrites the shared calendar field on every call.
        calendar.setTimeInMillis(timeMillis);
        return formatMonthLabel(calendar);
    }

    public FormattedText2 formatMonthLabel(Calendar calendar) {
        // Calendar.MONTH is zero-based, which matches the January-first order of MONTH_LABELS.
        FormattedText2 monthLabel = MONTH_LABELS[calendar.get(Calendar.MONTH)];
        // Both bounds are inclusive. A time exactly at maxMonth or exactly at minMonth gets no
        // year.
        if (calendar.after(maxMonth) || calendar.before(minMonth)) {
            return FormattedText2.ofResource(R.string.month_stack_label_with_year,
                    monthLabel, calendar.get(Calendar.YEAR));
        } else {
            return FormattedText2.ofResource(R.string.month_stack_label, monthLabel);
        }
    }
}
