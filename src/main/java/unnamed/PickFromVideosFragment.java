/*
 * Timeline fragment that lists loaded videos in a grid grouped under month headers, with selection
 * behaviour that depends on the "mode" argument. In pick mode, removing or moving an item makes it
 * the only selection; otherwise the item is selected alongside others. onCreate sets the view
 * mode, enables selection and captures the selection tracker. onViewCreated installs a layout
 * helper whose bindData places headers and grid cells and hands the groups to that tracker.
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

public class PickFromVideosFragment extends TimelineFragment implements StickerTimeline {

    /**
     * Captured in onCreate and filled by bindData, so bindData relies on onCreate having run
     * first.
     */
    public SelectionTracker<MediaItem2> mediaSource;

    public static SelectionTracker getMediaSource(PickFromVideosFragment fragment) {
        return fragment.mediaSource;
    }

    private boolean isPickMode() { return PickerMappings.isFileMediaType(getMode()); }

    @Override
    public void onShown() {
        super.onShown();
        ToolbarView toolbarView = getDataSource();
        toolbarView.setTitle(com.brirotix.orbic.R.string.media_picker_source_videos);
    }

    @Override
    public void setEditable(boolean editable) {
        // Ignored while the fragment is inactive.
        if (!isActive()) return;

        // Editable clears the selection. Leaving edit mode selects everything, except in pick
        // mode, where nothing changes.
        if (editable)
            clearSelection();
        else if (!isPickMode())
            onSelectAll();
    }

    @Override
    public void moveItem(MediaItem2 item, float dx, float dy) {
        // In pick mode a move becomes a single selection through removeItem.
        if (isPickMode()) removeItem(item);
        else super.onItemOffsetChanged(item, dx, dy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewMode(2);
        setSelectionMode(true);
        mediaSource = getSelectionTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brirotix.orbic.R.layout.pick_from_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaItemListAdapter mediaSectionAdapter = new MediaItemListAdapter(this);
        // Sizes are in dp converted to pixels: a 46 header height, a 13 label margin, 6 grid
        // spacing and an 80 item width, with at least 4 columns.
        int atomHeight = Utilities.dpToPx(getResources(), 46f);
        int atomMargin = Utilities.dpToPx(getResources(), 13f);
        TimelineStackLabelAdapter labelAdapter = new TimelineStackLabelAdapter(getActivity(), this, atomMargin);
        int gridSpacing = Utilities.dpToPx(getResources(), 6f);
        final GridSection<MediaItem2> grid = new GridSection<>(mediaSectionAdapter);
        grid.setMinColumns(4);
        grid.setMarginStart(gridSpacing);
        grid.setItemWidth(Utilities.dpToPx(getResources(), 80.0f));

        AnchorScrollHelper<MediaListState> helper;
        helper = new AnchorScrollHelper<MediaListState>() {

            @Override
            public void bindData(LayoutState layoutState, MediaListState listState) {
                final int contentWidth = layoutState.config.width;
                // Columns and item width are computed once per bind from the current layout.
                final int numColumns = grid.computeColumns(layoutState);
                final int itemWidth = grid.computeItemSize(layoutState, numColumns);

                final Locale locale = Locale.US;
                // Both calendars use the default time zone; Locale.US only fixes the calendar
                // conventions.
                Calendar sectionCalendar = Calendar.getInstance(locale);
                Calendar mediaCalendar = Calendar.getInstance(locale);
                List<DatedItemGroup> groupedItems = new ArrayList<>();
                DatedItemGroup group = null;

                for (MediaItem2 item : listState.items) {
                    // Unloaded items neither open a group nor take a grid cell.
                    if (!item.isLoaded()) continue;

                    mediaCalendar.setTimeInMillis(item.getEncodedOn());

                    // register the previous group and open a new one
                    if (group == null || sectionCalendar.get(Calendar.YEAR) != mediaCalendar.get(Calendar.YEAR)
                            || sectionCalendar.get(Calendar.MONTH) != mediaCalendar.get(Calendar.MONTH)) {

                        // Only consecutive items of the same year and month share a group. For
                        // example, items from March, then February, then March produce three
                        // headers.
                        if (group != null) groupedItems.add(group);

                        int totalSize = layoutState.getTotalSize();
                        sectionCalendar.setTimeInMillis(item.getEncodedOn());
                        group = new DatedItemGroup(new Date(item.getEncodedOn()));
                        group.closed = true;

                        // The header spans the full content width from the current total size down
                        // by atomHeight, and the grid's top margin is moved just below it.
                        layoutState.addItem(labelAdapter, group, 0, totalSize,
                                contentWidth, totalSize + atomHeight, 0);
                        grid.setMarginTop(totalSize + atomHeight);
                    }

                    group.items.add(item);
                    // Post-increment gives each item its index within the group, starting at 0.
                    grid.layoutItem(layoutState, numColumns, itemWidth, group.length++, item);
                }

                // The last group is added after the loop; the extra space is added only when at
                // least one group exists.
                if (group != null) {
                    groupedItems.add(group);
                    layoutState.setExtraSpace(gridSpacing);
                }

                PickFromVideosFragment.getMediaSource(PickFromVideosFragment.this).setItems(groupedItems);
            }
        };

        setDataSource(helper);
    }

    public int getMode() {
        // Defaults to mode 0 when the argument is absent.
        return getIntArgument("mode", 0);
    }

    @Override
    public Keys getStateHolder() {
        return Keys.videos();
    }

    @Override
    public void removeItem(MediaItem2 item) {
        if (isPickMode()) {
            // Pick mode clears the selection before selecting, so exactly one item stays selected.
            clearSelection();
            setItemSelected(item.getMediaId(), item, true);
        }
        else selectItem(item.getMediaId(), item);
    }
}
