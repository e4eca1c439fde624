package unnamed;

import android.content.res.Resources;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The year mode of a date list: one stack per month of loaded items, side by side along the
 * list, each the list's height. It keeps where each year's first month starts, for the year strip.
 */
public class YearAdapter extends SectionRenderer<MediaListState> {
    /** The thumbnails that a month stack shows at most. */
    public static final int MAX_STACK_ITEMS = 3;

    /** A month stack: the month's group and the items that its thumbnails show. */
    public static class Item {
        public final DateGroup month;
        public final int childCount;
        public final MediaItem2[] items;

        public Item(DateGroup month, int childCount) {
            this.month = month;
            this.childCount = childCount;
            this.items = month.items.subList(0, childCount).toArray(new MediaItem2[0]);
        }

        /** Stacks of the same month are the same item, whatever they show. */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof Item && month.equals(((Item) obj).month);
        }

        @Override
        public int hashCode() {
            return month.calendar.hashCode();
        }
    }

    public final TabletStackAdapter stackAdapter;
    public final int stackWidth;
    /** Each year that has items, in list order, and the offset where its first stack starts. */
    public final ArrayList<Integer> years = new ArrayList<>();
    public final ArrayList<Integer> offsets = new ArrayList<>();
    /** The first month of each year, by year. */
    public final SparseArray<DateGroup> dateGroups = new SparseArray<>();

    public YearAdapter(Resources resources, TabletStackAdapter stackAdapter) {
        this.stackAdapter = stackAdapter;
        // Two year headers (100dp each) wide.
        this.stackWidth = Utilities.dpToPx(resources, 200f);
    }

    @Override
    public void bindData(LayoutState state, MediaListState data) {
        years.clear();
        offsets.clear();
        dateGroups.clear();
        Calendar calendar = Calendar.getInstance(Locale.US);
        DateGroup month = null;
        int x = 0;
        // Items are expected newest first: a month that comes back later gets a second stack.
        for (MediaItem2 item : data.items) {
            if (!item.isLoaded()) {
                continue;
            }
            calendar.setTimeInMillis(item.getEncodedOn());
            if (month == null || month.calendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
                    || month.calendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                if (month != null) {
                    x = addStack(state, month, x);
                }
                month = new DateGroup(calendar.getTimeInMillis());
            }
            month.items.add(item);
        }
        if (month != null) {
            addStack(state, month, x);
        }
    }

    /** Lays the month's stack out at x and gives the offset after it. */
    public final int addStack(LayoutState state, DateGroup month, int x) {
        int year = month.calendar.get(Calendar.YEAR);
        if (years.isEmpty() || years.get(years.size() - 1) != year) {
            years.add(year);
            offsets.add(x);
            dateGroups.put(year, month);
        }
        state.addItem(stackAdapter, new Item(month, Math.min(MAX_STACK_ITEMS, month.items.size())),
                x, 0, x + stackWidth, state.config.height, 0);
        return x + stackWidth;
    }
}
