/*
 * Runs a media list screen in either a regular layout or a horizontal "year mode" with month
 * headers, plus a second list view that shows a strip of year headers. The shared yearMode flag
 * chooses the renderer at bind time. setYearMode flips the orientation and the scroll listener,
 * shows or hides the strip, and rebinds. While in year mode, scrolling the main list moves the
 * strip to the year under the scroll position. A pinch zoom-in or a date pick leaves year mode at
 * the chosen month, and yearMode and positionAtStack survive a state save.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.ui.listview.ListView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Base fragment whose list the user can switch between regular scrolling and year scrolling.
 */
public abstract class DateListFragment extends AdsFragment
        implements ListView.PinchListener {
    public boolean yearMode;
    /**
     * Holds a year value taken from adapter.years, not a list index, and is -1 when there are no
     * years. It is compared against the year data of the strip's headers.
     */
    public int selectedPosition;

    public final YearHeaderAdapter yearHeaderAdapter = new YearHeaderAdapter(this);
    public final TabletStackAdapter monthHeaderAdapter = new TabletStackAdapter(this);
    public final OverscrollPolicy overscrollPolicy = OverscrollPolicy.getInstance();

    public ListViewController<MediaListState> decorations = ListViewController.empty();

    public ListView listView2;
    /**
     * Stays true until the first scroll settles and is reset to true whenever a date is chosen.
     * Its negation is passed as scrollToItem's last argument.
     */
    public boolean positionAtStack = true;
    public YearAdapter adapter;

    public abstract int getListViewId();

    /** The arrangement that the screen opens in, from its "sortMode" argument: 1 is by year. */
    public int getSortMode() {
        // A screen opened without arguments gets 0, the regular layout.
        return getArguments() != null ? getArguments().getInt("sortMode") : 0;
    }

    public abstract void selectDate(DateGroup dateGroup);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the "sortMode" argument, so a screen recreated after a
        // switch keeps the mode the user chose.
        if (savedInstanceState != null) {
            positionAtStack = savedInstanceState.getBoolean("positionAtStack");
            yearMode = savedInstanceState.getBoolean("yearMode");
        } else {
            int sortMode = getSortMode();
            yearMode = sortMode == 1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("positionAtStack", positionAtStack);
        outState.putBoolean("yearMode", yearMode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView2 = (ListView) view.findViewById(getListViewId());

        // Each year header in the strip is 100dp wide.
        final int step = Utilities.dpToPx(getResources(), 100f);

        // Adds one header each time the year differs from the previous loaded item and skips
        // unloaded items. Example: years 2020, 2020, 2019, 2020 give three headers at x = 0, step
        // and 2 * step.
        decorations = listView2.attachLayoutBuilder(new SectionRenderer<MediaListState>() {
            @Override
            public void bindData(LayoutState state, MediaListState data) {
                Calendar calendar = Calendar.getInstance(Locale.US);
                int x = 0;

                int prevYear = -1;
                for (MediaItem2 item : data.items) {
                    if (!item.isLoaded()) {
                        continue;
                    }

                    calendar.setTimeInMillis(item.getEncodedOn());
                    if (prevYear == -1 || prevYear != calendar.get(Calendar.YEAR)) {
                        prevYear = calendar.get(Calendar.YEAR);

                        state.addItem(yearHeaderAdapter, prevYear, x, 0,
                                x + step, state.config.height, 0);
                        x += step;
                    }
                }
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Applies the restored mode to the views here because onViewCreated has already set
        // listView2 by this point.
        setYearMode(yearMode, null);
    }

    @Override
    public void setDataSource(final AnchorScrollHelper<MediaListState> renderer) {
        // A fresh YearAdapter is built on every call, and it supplies the years, offsets and
        // dateGroups that the scroll and zoom code read.
        adapter = new YearAdapter(getResources(), monthHeaderAdapter);
        // yearMode is read at bind time, so switching modes only needs a rebind, which setYearMode
        // triggers through setData.
        super.setDataSource(new SectionRenderer<MediaListState>() {
            @Override
            public void bindData(LayoutState state, MediaListState data) {
                if (yearMode) {
                    adapter.bindData(state, data);
                } else {
                    renderer.bindData(state, data);
                }
            }
        });
    }

    public boolean isYearModeEnabled() {
        return yearMode;
    }

    @Override
    public void onZoomIn() {
        if (isResumed() && isYearModeEnabled()) {
            // Finds the visible horizontal center in content coordinates. Example: scroll 1000,
            // width 800 and no padding give 1000 + 400 = 1400.
            int centralX = getListView().getScrollPosition() + (getListView().getWidth()
                    + getListView().getPaddingLeft() - getListView().getPaddingRight()) / 2;

            int minDist = Integer.MAX_VALUE;
            DateGroup nearest = null;
            // Picks the month header whose center lies closest to that point, and on a tie the
            // earlier entry wins. If no month header is laid out, nearest stays null and year mode
            // is left without selecting a date.
            for (LayoutEntry entry : getListView().getLayout().items) {
                if (entry.adapter == monthHeaderAdapter) {
                    int center = (entry.left + entry.right) / 2;
                    int dist = Math.abs(center - centralX);
                    if (dist < minDist) {
                        minDist = dist;
                        nearest = ((YearAdapter.Item) entry.data).month;
                    }
                }
            }

            exitYearMode(nearest);
        }
    }

    public void onDateSelected(DateGroup date) {
        exitYearMode(date);
    }

    public void scrollToPosition(int position) {
        // Scrolls only when a group is found for that position.
        DateGroup groupAtPosition = adapter.dateGroups.get(position);
        if (groupAtPosition != null) {
            getListView().scrollToItemWithOffset(
                    monthHeaderAdapter,
                    new YearAdapter.Item(groupAtPosition, 0), 0, true);
        }
    }

    public final void setYearMode(boolean value, DateGroup selectedDate) {
        // The flag is set first because setData at the end rebinds through the renderer that reads
        // it.
        yearMode = value;

        if (value) {
            getListView().setHorizontal(true);
            getPullToRefreshLayout().setHorizontal(true);
            getListView().setScrollListener(scrollListener2);
        } else {
            getListView().setHorizontal(false);
            getPullToRefreshLayout().setHorizontal(false);
            getListView().setScrollListener(null);
        }
        // Overscroll is reapplied in both modes, since the orientation just changed.
        getListView().setOverscroll(overscrollPolicy.isSupported(), false);

        listView2.setVisibility(value ? View.VISIBLE : View.GONE);

        // In year mode the list jumps to the chosen month header; otherwise the subclass's
        // selectDate handles the date.
        if (selectedDate != null) {
            positionAtStack = true;
            if (value) {
                getListView().scrollToItemWithOffset(
                        monthHeaderAdapter,
                        new YearAdapter.Item(selectedDate, 0), 0, false);
            } else {
                selectDate(selectedDate);
            }
        }

        // Without a current state nothing is rebound yet, and the next setData applies the mode.
        if (getCurrentState() != null) {
            setData(getCurrentState());
        }
    }

    public void exitYearMode(DateGroup selectedDate) {
        // Calling this when already out of year mode does nothing, so no rebind takes place.
        if (yearMode) {
            setYearMode(false, selectedDate);
        }
    }

    public void enterYearMode(DateGroup selectedDate) {
        // Calling this when already in year mode does nothing, so no rebind takes place.
        if (!yearMode) {
            setYearMode(true, selectedDate);
        }
    }

    @Override
    public void setData(MediaListState data) {
        super.setData(data);
        // Passes the same state to the decorations so the year strip is rebuilt from the data the
        // main list shows.
        this.decorations.addItem(data);
    }

    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    /**
     * Installed only while in year mode, through setYearMode.
     */
    public ListView.ScrollCallback scrollListener2 = new ListView.ScrollCallback() {
        @Override
        public void onScrolled(ListView listView, int scrollDiff) {
            int lastPos = selectedPosition;

            if (adapter.years.size() > 0) {
                // offsets must be sorted ascending. A miss becomes its insertion point minus one,
                // an exact hit keeps its index, and the result is clamped. Example: offsets [0,
                // 500, 900] with scroll 600 gives insertion point 2 and years.get(1).
                int index = Collections.binarySearch(adapter.offsets,
                        listView.getScrollPosition());
                if (index < 0) {
                    // Negative results from binarySearch are turned into insertion point minus
                    // one.
                    index = -index - 2;
                }
                selectedPosition = adapter.years.get(
                    Math.max(0, Math.min(adapter.years.size() - 1, index)));
            } else {
                selectedPosition = -1;
            }

            // The strip scrolls only when a valid year changes, so scrolling within one year
            // leaves it still.
            if (selectedPosition != -1 && selectedPosition != lastPos) {
                decorations.setAdapter(yearHeaderAdapter);
                listView2.scrollToItem(yearHeaderAdapter,
                    selectedPosition, !positionAtStack);
            }
        }

        @Override
        public void onScrollSettled() {
            // After the first settle, later year changes pass true as the scroll flag.
            positionAtStack = false;
        }
    };
}
