/*
 * Shows a month calendar above a horizontal year strip and reports the chosen day to the nearest
 * ancestor fragment that implements OnDateSelectedListener. The arguments either carry a list of
 * days with content, from which the selectable years and the calendar markers are derived, or ask
 * for range mode, which gives 201 years centred on today and optional enabled bounds. Within a
 * year the arrows step the month directly. Across a year boundary they scroll the strip instead,
 * and the strip's scroll listener writes the year into currentDate and pushes it to the calendar
 * once scrolling settles. Every dismissal notifies the listener, flagged as a cancellation unless
 * a day was clicked.
 */
package com.brirotix.thisday.calendar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.listview.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AnchorScrollHelper;
import unnamed.AppDialogFragment;
import unnamed.LayoutState;
import unnamed.LiveValue;
import unnamed.ListViewController;
import unnamed.Utilities;
import unnamed.VideoSection;
import unnamed.VideoSection.DayInfo;
import unnamed.YearPickerViewHolder;

public class DatePickerDialogFragment extends AppDialogFragment {

    /**
     * Argument keys. CURRENT_DATE is also rewritten in onSaveInstanceState, so a recreated dialog
     * reopens on the month being shown.
     */
    private static final String CURRENT_DATE = "currentDate";
    private static final String DATES_WITH_CONTENT = "datesWithContent";
    private static final String ENABLED_FROM = "enabledFrom";
    private static final String ENABLED_TO = "enabledTo";

    /**
     * Set only by createArgumentsForRange. It switches onCreate to the 201-year list with an empty
     * content map and puts the calendar into simple mode.
     */
    private static final String ALL_YEARS_ENABLED = "allYears";

    public String[] monthNames;

    /**
     * The month and year on display, changed by the arrows and the year strip. selectedDate is the
     * value reported to the listener and starts as a copy of it.
     */
    public Calendar currentDate = Utilities.getUtcCalendar();
    public Calendar selectedDate = Utilities.getUtcCalendar();

    public LiveValue<DayInfo> contentByDate;
    /**
     * Selectable years. The arrow logic treats index 0 as the earliest year and the last index as
     * the latest, and Collections.binarySearch in getNextYear and getPreviousYear expects them in
     * ascending order.
     */
    public List<Integer> years;
    /**
     * Set only in onDateSelected. While it is false, notifyListener reports a cancellation.
     */
    public boolean dateSelected;

    public CalendarLayout calendarLayout;

    public TextView monthText;

    public ListView yearList;

    public ListViewController<Integer> yearAdapter;

    public View pickerLayout;
    public View leftArrow;
    public View rightArrow;

    /**
     * Content-mode arguments. In onCreate the serialized list becomes both the per-date content
     * map and the year list.
     */
    public static Bundle createArguments(long dateMillis, ArrayList<DayInfo> datesWithContent) {
        Bundle args = new Bundle();
        args.putLong(CURRENT_DATE, dateMillis);
        args.putSerializable(DATES_WITH_CONTENT, datesWithContent);
        return args;
    }

    /**
     * Range-mode arguments. A null current date falls back to the device clock, and a null bound
     * leaves its key absent, so readDateArgument hands null for that side to the calendar.
     */
    public static Bundle createArgumentsForRange(Date currentDate, Date minDate, Date maxDate) {
        Bundle args = new Bundle();
        if (currentDate == null) {
            currentDate = new Date();
        }
        args.putLong(CURRENT_DATE, currentDate.getTime());
        args.putBoolean(ALL_YEARS_ENABLED, true);
        if (minDate != null) {
            args.putLong(ENABLED_FROM, minDate.getTime());
        }
        if (maxDate != null) {
            args.putLong(ENABLED_TO, maxDate.getTime());
        }
        return args;
    }

    private void onBackgroundClick(View v) {
        dismiss();
    }

    /**
     * In January the month wraps to December and the year change is left to the strip: scrolling
     * to the previous year lets the scroll listener set the year and refresh the calendar when it
     * settles, so calendarLayout is not updated in that branch. updateArrowVisibility disables
     * this arrow in January of the first year.
     */
    private void onPrevMonthClick(View v) {
        if (currentDate.get(Calendar.MONTH) == Calendar.JANUARY) {
            currentDate.set(Calendar.MONTH, Calendar.DECEMBER);
            yearList.scrollToItem(yearRenderer, getPreviousYear(), true);
        } else {
            currentDate.add(Calendar.MONTH, -1);
            calendarLayout.setCurrentDate(currentDate);
        }
        monthText.setText(monthNames[currentDate.get(Calendar.MONTH)]);
        updateArrowVisibility();
    }

    /**
     * Mirror of onPrevMonthClick. December wraps to January and the strip scrolls to the next
     * year, whose listener applies the year. Otherwise the month advances and the calendar is
     * refreshed at once.
     */
    private void onNextMonthClick(View v) {

        if (currentDate.get(Calendar.MONTH) == Calendar.DECEMBER) {
            currentDate.set(Calendar.MONTH, Calendar.JANUARY);
            yearList.scrollToItem(yearRenderer, getNextYear(), true);
        } else {
            currentDate.add(Calendar.MONTH, 1);
            calendarLayout.setCurrentDate(currentDate);
        }

        monthText.setText(monthNames[currentDate.get(Calendar.MONTH)]);
        updateArrowVisibility();
    }

    /**
     * The left arrow is disabled and hidden only in January of years.get(0), and the right arrow
     * only in December of the last year. For example, with years [2019, 2020], December 2020 hides
     * only the right arrow. INVISIBLE rather than GONE keeps each arrow's layout space.
     */
    public final void updateArrowVisibility() {
        boolean isFirstYear = currentDate.get(Calendar.YEAR) == years.get(0);
        boolean isJanuary = currentDate.get(Calendar.MONTH) == Calendar.JANUARY;
        boolean visible = !isFirstYear || !isJanuary;

        leftArrow.setEnabled(visible);
        leftArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        isFirstYear = currentDate.get(Calendar.YEAR) == years.get(years.size() - 1);
        // From here isFirstYear holds whether the displayed year is the last entry in years.
        boolean isDecember = !isJanuary && currentDate.get(Calendar.MONTH) == Calendar.DECEMBER;
        visible = !isFirstYear || !isDecember;

        rightArrow.setEnabled(visible);
        rightArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Walks up the parent-fragment chain and returns the nearest ancestor that implements the
     * listener. It returns null when none does, and notifyListener then reports nothing.
     */
    public final OnDateSelectedListener getOnDateSelectedListener() {
        Fragment fragment = getParentFragment();
        while (fragment != null) {
            if (fragment instanceof OnDateSelectedListener) {
                return (OnDateSelectedListener) fragment;
            }
            fragment = fragment.getParentFragment();
        }
        return null;
    }

    /**
     * Returns null when the argument is absent, as in content mode or in a range without that
     * bound.
     */
    public final Calendar readDateArgument(String fromKey) {
        Long fromTime = getLongArgumentOrNull(fromKey);
        if (fromTime != null) {
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(fromTime);
            return from;
        } else {
            return null;
        }

    }

    public int getCurrentYear() {
        return currentDate.get(Calendar.YEAR);
    }

    /**
     * Example with years [2019, 2020, 2021]: 2020 is found at index 1 and yields 2021, while 2021
     * sits at the last index and yields 0.
     */
    public final int getNextYear() {
        int index = Collections.binarySearch(years, getCurrentYear());
        return index < (years.size() - 1) ? years.get(index + 1) : 0;
    }

    /**
     * With years [2019, 2020, 2021], 2020 yields 2019, and 2019, at index 0, yields 0.
     */
    public final int getPreviousYear() {
        int index = Collections.binarySearch(years, getCurrentYear());
        return index > 0 ? years.get(index - 1) : 0;
    }

    /**
     * Records the pick before dismissing, because dismissal runs onDismiss, which reports
     * selectedDate with a cancellation flag derived from dateSelected.
     */
    public final void onDateSelected(long date) {
        selectedDate.setTimeInMillis(date);
        dateSelected = true;
        dismiss();
    }

    /**
     * selectedDate starts equal to currentDate, so a cancelled dialog reports the date it opened
     * with. Range mode builds the years from currentYear - 100 through currentYear + 100, 201
     * entries. Content mode takes the distinct years of the entries, and adds the current year
     * when there are none, so years is non-empty in both modes for updateArrowVisibility and the
     * strip.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Super & restore
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ColumnDialogDialog);
        // Read params
        currentDate.setTimeInMillis(getLongArgument(CURRENT_DATE, 0L));
        selectedDate.setTimeInMillis(currentDate.getTimeInMillis());
        // Init content
        monthNames = getResources().getStringArray(R.array.stack_label_months);
        if (getBooleanArgument(ALL_YEARS_ENABLED, false)) {
            contentByDate = new LiveValue<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            years = new ArrayList<>(200);
            for (int i = currentYear - 100; i <= currentYear + 100; i++) {
                years.add(i);
            }
        } else {
            ArrayList<DayInfo> datesWithContent = (ArrayList<DayInfo>) getSerializableArgument(DATES_WITH_CONTENT);
            contentByDate = buildContentMap(datesWithContent);
            years = collectYears(datesWithContent);
            if (years.isEmpty()) {
                Calendar cal = Utilities.getUtcCalendar();
                cal.setTimeInMillis(System.currentTimeMillis());
                years.add(cal.get(Calendar.YEAR));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_date_picker, container, false);
    }

    /**
     * Every dismissal reaches the listener here, whether it came from a day click or from
     * onBackgroundClick.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyListener();
    }

    /**
     * Only CURRENT_DATE is written back; the selected date and the strip's scroll position are not
     * saved. On recreation, onCreate reads the shown month from these arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Write general state
        super.onSaveInstanceState(outState);

        // Preserve state in arguments
        Bundle args = getArguments();
        args.putLong(CURRENT_DATE, currentDate.getTimeInMillis());

    }

    /**
     * Relies on the years and monthNames set in onCreate. The arrows are looked up before
     * updateArrowVisibility reads them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Super
        super.onViewCreated(view, savedInstanceState);

        // Cache
        pickerLayout = view.findViewById(R.id.this_day_date_picker_layout);

        // Add listener to background
        view.findViewById(R.id.base_dialog_background).setOnClickListener(this::onBackgroundClick);

        // Add action listeners
        leftArrow = view.findViewById(R.id.this_day_date_picker_left_arrow);
        leftArrow.setOnClickListener(this::onPrevMonthClick);
        rightArrow = view.findViewById(R.id.this_day_date_picker_right_arrow);
        rightArrow.setOnClickListener(this::onNextMonthClick);

        // Set month label
        monthText = view.findViewById(R.id.this_day_date_picker_month);
        monthText.setText(monthNames[currentDate.get(Calendar.MONTH)]);

        updateArrowVisibility();

        // Setup calendar layout
        calendarLayout = view.findViewById(R.id.this_day_date_picker_calendar);
        calendarLayout.setDatesWithContent(contentByDate);
        calendarLayout.setEnabledFrom(readDateArgument(ENABLED_FROM));
        calendarLayout.setEnabledTo(readDateArgument(ENABLED_TO));
        calendarLayout.setSimpleCalendar(getBooleanArgument(ALL_YEARS_ENABLED, false));
        calendarLayout.setSelectedDate(selectedDate);
        calendarLayout.setCurrentDate(currentDate);
        calendarLayout.setOnDateClickListener(this::onDateSelected);

        // The year list
        yearList = view.findViewById(R.id.this_day_date_picker_year_list);

        // yearHeight is each year's extent along the strip, and inset is the blank lead before the
        // first year, which is also passed as extra space.
        int yearHeight = Utilities.dpToPx(getResources(), 69.0F);
        int inset = Utilities.dpToPx(getResources(), 117.0F);
        yearAdapter = yearList.attachLayoutBuilder(new AnchorScrollHelper<Integer>() {

            // Year i starts at inset + i * yearHeight. With inset 300 px and yearHeight 200 px,
            // years start at 300, 500 and 700, and their snap points sit at the centres 400, 600
            // and 800. yearPositions is cleared first so that it stays one-to-one with years.
            @Override
            public void bindData(LayoutState lr, Integer anchored) {
                yearPositions.clear();
                int pos = inset;
                lr.setExtraSpace(inset);
                ListView.DiscreteItem[] discreteItems = new ListView.DiscreteItem[years.size()];
                int idx = 0;
                for (int year : years) {
                    lr.addItem(yearRenderer, year, pos, 0, pos + yearHeight, lr.config.height, 0);
                    discreteItems[idx] = new ListView.DiscreteItem(pos + yearHeight / 2);
                    yearPositions.add(pos);
                    idx++;
                    pos += yearHeight;
                }
                yearList.setDiscreteData(discreteItems);
            }
        });

        yearList.setEnableDiscreteScroll(true);
        yearList.setHorizontalScrollBarEnabled(false);
        yearList.setOverscroll(false, false);
        yearList.setHorizontalFadingEdgeEnabled(false);
        // Jumps without animation to the displayed year; the scroll listener is attached only
        // after this jump.
        yearList.scrollToItem(yearRenderer, getCurrentYear(), false);
        yearList.setScrollListener(scrollListener);

        yearAdapter.addItem(getCurrentYear());
    }

    /**
     * onScrolled keeps currentDate's year and the arrows in step during a drag, while the calendar
     * is refreshed only once the scroll settles.
     */
    public ListView.ScrollCallback scrollListener = new ListView.ScrollCallback() {
        @Override
        public void onScrolled(ListView listView, int delta) {
            updateYearFromPosition();
        }
        @Override
        public void onScrollSettled() {
            updateYearFromPosition();

            // Update calendar
            calendarLayout.setCurrentDate(currentDate);
        }
        // Maps the content coordinate under the strip's centre to a year. With starts [300, 500,
        // 700] and the centre at 550, the search misses with insertion point 2, so index 1 picks
        // the year starting at 500. An exact hit on 500 returns 1 and picks index 0. A centre
        // before 300 is clamped to index 0.
        public final void updateYearFromPosition() {
            int position = yearList.getScrollPosition() + (yearList.getWidth() / 2);

            int searchResult = Collections.binarySearch(yearPositions, position);
            int index = searchResult < 0 ? -searchResult - 1 : searchResult;
            index = Math.max(0, Math.min(index - 1, years.size() - 1));

            int year = years.get(index);
            // Only a change of year resets yearAdapter and the arrows; the month in currentDate is
            // kept.
            if (year != getCurrentYear()) {
                currentDate.set(Calendar.YEAR, year);
                yearAdapter.clearAdapter();
                updateArrowVisibility();
            }
        }
    };

    public void scrollToYear(Integer i) {
        yearList.scrollToItem(yearRenderer, i, true);
    }

    public YearPickerViewHolder yearRenderer = new YearPickerViewHolder(this);
    public List<Integer> yearPositions = new ArrayList<>();

    /**
     * cancellation is true when the dialog closed without a day click, and selectedDate then still
     * holds the date the dialog opened with.
     */
    public final void notifyListener() {
        OnDateSelectedListener listener = getOnDateSelectedListener();
        if (listener != null) {
            listener.onDateSelected(this, selectedDate.getTimeInMillis(), !dateSelected);
        }
    }

    /**
     * Keys each entry by its date timestamp; an empty list gives an empty map.
     */
    public final LiveValue<DayInfo> buildContentMap(ArrayList<VideoSection.DayInfo> datesWithContent) {
        LiveValue<DayInfo> map = new LiveValue<>(datesWithContent.size());
        for (DayInfo entry : datesWithContent) {
            map.put(entry.date, entry);
        }
        return map;
    }

    /**
     * Returns the distinct years of the entries' timestamps in first-seen order. A null or empty
     * list gives an empty list, which onCreate then fills with the current year.
     */
    public final List<Integer> collectYears(List<VideoSection.DayInfo> datesWithContent) {
        List<Integer> result = new ArrayList<>();
        if (datesWithContent == null) {
            return result;
        }
        Calendar cal = Utilities.getUtcCalendar();
        for (DayInfo entry : datesWithContent) {
            cal.setTimeInMillis(entry.date);
            int year = cal.get(Calendar.YEAR);
            if (!result.contains(year)) {
                result.add(year);
            }
        }
        return result;
    }

    /*** INNER TYPES ***/

    public interface OnDateSelectedListener {
        /**
         * cancellation is true when the picker closed without a day being clicked.
         */
        void onDateSelected(DatePickerDialogFragment picker, long date, boolean cancellation);
    }
}
