/*
 * Shows a picker of loaded media items as a timeline grid with a header row for each calendar
 * month. onCreate sets the view mode and keeps the selection tracker. onViewCreated installs a
 * SectionRenderer that walks MediaListState items on every bind, lays out a header whenever the
 * year or month changes, places the items in grid cells under it and passes the finished groups to
 * the tracker. Whether the "mode" argument is a file media type decides the header adapter and how
 * editing, moves and selection behave.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoPickerFragment2
        extends TimelineFragment
        implements StickerTimeline {

    /**
     * Assigned in onCreate from getSelectionTracker(). The renderer reaches it through
     * getMediaLoader, so a bind before onCreate would see null.
     */
    public SelectionTracker<MediaItem2> mediaLoader;

    public static SelectionTracker getMediaLoader(PhotoPickerFragment2 fragment) {
        return fragment.mediaLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewMode(1);

        setHasOptionsMenu(true);

        this.mediaLoader = getSelectionTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.brirotix.orbic.R.layout.pick_from_photos,
                container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final MediaItemListAdapter adapter = new MediaItemListAdapter(this);

        // The 46dp header height and 13dp header padding are turned into pixels for the current
        // screen density.
        int mediaHeaderHeight = Utilities.dpToPx(getResources(), 46.0f);
        int mediaHeaderPadding = Utilities.dpToPx(getResources(), 13.0f);

        // In file media mode the header adapter gets only the context. Other modes also pass this
        // fragment and the header padding.
        TimelineStackLabelAdapter stackLabel = isPhotoMode() ? new TimelineStackLabelAdapter(requireContext()) : new TimelineStackLabelAdapter(requireContext(), this, mediaHeaderPadding);

        int marginStart = Utilities.dpToPx(getResources(), 6.0f);
        // The grid keeps at least 4 columns of 80dp items, indented 6dp from the start edge.
        final GridSection gridSection = new GridSection<>(adapter);

        gridSection.setMinColumns(4);
        gridSection.setMarginStart(marginStart);
        gridSection.setItemWidth(Utilities.dpToPx(
                getResources(), 80.0f));

        setDataSource(new SectionRenderer<MediaListState>() {
            @Override
            public void bindData(LayoutState state, MediaListState mediaListState) {

                int width = state.config.width;
                // Column count and cell size are computed once per bind and shared by every item
                // in every group.
                int columns = gridSection.computeColumns(state);
                int size = gridSection.computeItemSize(state, columns);
                // date1 holds the current group's month and date2 each item's month. Calendar
                // fields 1 and 2 are YEAR and MONTH.
                Calendar date1 = Calendar.getInstance(Locale.US);
                Calendar date2 = Calendar.getInstance(Locale.US);

                DatedItemGroup group = null;
                List dateGroups = new ArrayList<>();
                for (MediaItem2 item : mediaListState.items) {
                    // Items that are not loaded are skipped and join no group.
                    if (!item.isLoaded())
                        continue;
                    date2.setTimeInMillis(item.getEncodedOn());
                    // a new header starts whenever year or month changes
                    if (group == null || date1.get(1) != date2.get(1) || date1.get(2) != date2.get(2)) {

                        // A group is added to the list only when the next one starts. The last
                        // group is added after the loop. For example, items from 3 Jan, 20 Jan and
                        // 2 Feb give two groups, with the February group added at the end.
                        if (group != null) {
                            dateGroups.add(group);
                        }
                        // The header goes at the current total height y. Moving the grid's top
                        // margin to just below the header makes the group's items start under it.
                        int y = state.getTotalSize();
                        date1.setTimeInMillis(item.getEncodedOn());
                        group = new DatedItemGroup(new Date(item.getEncodedOn()));
                        group.closed = true;
                        state.addItem(stackLabel, group, 0, y, width, y + mediaHeaderHeight, 0);
                        gridSection.setMarginTop(y + mediaHeaderHeight);
                    }

                    group.items.add(item);
                    // offset counts items within the group, so each month's grid restarts at its
                    // first cell.
                    gridSection.layoutItem(state, columns, size, group.offset++, item);
                }

                // Extra space is added only when at least one group exists. With no loaded items
                // the tracker gets an empty list.
                if (group != null) {
                    dateGroups.add(group);
                    state.setExtraSpace(marginStart);
                }
                getMediaLoader(PhotoPickerFragment2.this).setItems(dateGroups);
            }
        });
    }

    public int getMode() {
        // The "mode" argument defaults to 0 when it is absent.
        return getIntArgument("mode", 0);
    }

    @Override
    public void updatePullState() {
        super.updatePullState();
        getToolbar().setTitle(com.brirotix.orbic.R.string.media_picker_source_photos);
    }

    @Override
    public void setEditable(boolean isEditable) {
        if (!isActive()) {
            return;
        }
        // Inactive fragments ignore edit changes. Entering edit mode clears the selection. Leaving
        // it selects all, but only outside file media mode.
        if (isEditable) {
            clearSelection();
        } else if (!isPhotoMode()) {
            onSelectAll();
        }
    }

    private boolean isPhotoMode() {
        return PickerMappings.isFileMediaType(getMode());
    }

    @Override
    public void moveItem(MediaItem2 zonedItem, float f2, float f3) {
        // In file media mode a move is handled like removeItem, which makes this item the single
        // selection.
        if (isPhotoMode()) {
            removeItem(zonedItem);
        } else {
            super.onItemOffsetChanged(zonedItem, f2, f3);
        }
    }

    @Override
    public void removeItem(MediaItem2 zonedItem) {
        // File media mode keeps one selected item by clearing first. Other modes add the item
        // through selectItem.
        if (isPhotoMode()) {
            clearSelection();
            setItemSelected(zonedItem.getMediaId(), zonedItem, true);
        } else {
            selectItem(zonedItem.getMediaId(), zonedItem);
        }
    }

    @Override
    public Keys getStateHolder() {
        return Keys.getDefault();
    }
}
