/*
 * Loads a tag's media items through a loader and lays them out as a justified grid. Rows of cells
 * have widths that follow each item's aspect ratio and a height that fills the content width.
 * onLoadFinished stores the page, rebuilds the header and the map selection, and passes the data
 * to setData; DiscoverGridAdapter.bindData then places the optional map, the header and the rows.
 * The selected tag is saved with the instance state and restored in onCreate. Placeholder codes
 * depend on loadedData, which stays null until the first load.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.UploadStatusActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for discover fragments that show a tag's media items in a grid.
 */
public abstract class DiscoverFragment2 extends SelectionFragment<PageState, MediaItem2>
        implements LoaderManager.LoaderCallbacks<PageState>, MediaItemAdapter.Host {

    /**
     * Item renderer shared by each grid adapter that onViewCreated builds.
     */
    public final MediaItemAdapter contentHolder = new MediaItemAdapter(this);
    /**
     * Replaced on every view creation; the previous one gets completeSubjects first, and the
     * current one gets it again in onDestroy.
     */
    public ImagePreloader layoutHelper;

    /**
     * Null until the first onLoadFinished; isEmpty and isLoading both treat null as empty and
     * still loading.
     */
    public PageState loadedData;

    public TagHeader tagHeader = TagHeader.EMPTY;

    /**
     * Keeps the tag chosen on the map; onLoadFinished falls back to it when a page's cursor has no
     * coordinates.
     */
    public TagSelection selectedTag = TagSelection.EMPTY;

    public TagHeader getTagHeader() {
        return tagHeader;
    }

    public class DiscoverGridAdapter extends AnchorScrollHelper<PageState> {

        public final int minRowHeight;
        public final int maxRowHeight;
        public final int horizontalMargin;
        public final int titleHeight;
        public final int mapHeight;

        public class Cell {

            public final MediaItem2 item;
            public final float weight;

            public Cell(MediaItem2 item) {
                this.item = item;
                float width = item.getWidth();
                float height = item.getHeight();
                // Aspect ratio clamped to 0.25..4: a 4000x1000 item weighs 4, a 100x1000 item
                // weighs 0.25, and a zero or negative size weighs 1.
                weight = width > 0 && height > 0 ? Formatter.clamp(width / height, 0.25f, 4f) : 1;
            }
        }

        public class Row {

            public List<Cell> cells = new ArrayList<Cell>();
            public int top;
            /**
             * Sum of cell weights; contentWidth / widthSum is the row height at which the cells
             * exactly fill the content width.
             */
            public float widthSum = 0;

            public Row(int top) {
                this.top = top;
            }

            public void addCell(Cell cell) {
                cells.add(cell);
                widthSum += cell.weight;
            }
        }

        public HeaderRenderer headerRenderer = new HeaderRenderer();
        public TagItemsRenderer tagRenderer = new TagItemsRenderer(getChildFragmentManager(), getTagId());
        public MediaItemAdapter itemHolder;

        public DiscoverGridAdapter(Context context, MediaItemAdapter itemHolder) {
            this.itemHolder = itemHolder;
            Resources resources = context.getResources();
            minRowHeight = resources.getDimensionPixelSize(R.dimen.discover_grid_min_row_height);
            maxRowHeight = resources.getDimensionPixelSize(R.dimen.discover_grid_max_row_height);
            horizontalMargin = resources.getDimensionPixelSize(R.dimen.discover_grid_layout_horizontal_margin);
            titleHeight = resources.getDimensionPixelSize(R.dimen.discover_grid_title_height);
            mapHeight = resources.getDimensionPixelSize(R.dimen.discover_tag_items_map_height);
        }

        @Override
        public void bindData(LayoutState layout, PageState data) {
            // An empty page adds nothing, not even the header or the map.
            if (data.items.isEmpty()) {
                return;
            }
            // Rows start below the header's height, or below the map plus one margin when the map
            // is visible.
            int top = titleHeight;
            if (getSelectedTagOf(DiscoverFragment2.this).isMapVisible()) {
                top = mapHeight + horizontalMargin;
                layout.addItem(tagRenderer, getSelectedTagOf(DiscoverFragment2.this),
                        0, 0, layout.config.width, mapHeight, 0);
            }
            layout.addItem(headerRenderer, getTagHeaderOf(DiscoverFragment2.this),
                    horizontalMargin, 0, layout.config.width - horizontalMargin, titleHeight, 0);
            int contentWidth = layout.config.width - 2 * horizontalMargin;
            // Largest weight sum a row may hold before its height would drop under minRowHeight:
            // with contentWidth 1000 and minRowHeight 200 the limit is 5.
            float weightLimit = (float) contentWidth / (float) minRowHeight;
            Row row = new Row(top);
            for (MediaItem2 item : data.items) {
                // Items that are not yet loaded get no cell and take no space.
                if (!item.isLoaded()) {
                    continue;
                }
                Cell cell = new Cell(item);
                // The cell that would overflow starts the next row, so every row holds at least
                // one cell. Example with limit 5: weights 2 and 2 sum to 4, a 1.5 would make 5.5,
                // so the 4-sum row is flushed at 1000/4 = 250 px and 1.5 opens the next row.
                if (!row.cells.isEmpty() && fitsInRow(weightLimit, row, cell)) {
                    flushRow(layout, contentWidth, row);
                }
                row.addCell(cell);
            }
            if (!row.cells.isEmpty()) {
                // The last row is not stretched to the content width: it uses maxRowHeight, so its
                // cells can end before the right margin.
                placeRow(layout, maxRowHeight, row);
            }
            layout.setExtraSpace(horizontalMargin);
        }

        /**
         * True when adding next would push the row's weight sum over the limit, which signals a
         * flush.
         */
        public final boolean fitsInRow(float weightLimit, Row current, Cell next) {
            return current.widthSum + next.weight > weightLimit;
        }

        public final void flushRow(LayoutState layout, int contentWidth, Row row) {
            // With 1000 px over a weight sum of 4 this gives 250 px.
            int rowHeight = Math.round((float) contentWidth / row.widthSum);
            placeRow(layout, rowHeight, row);
            // The same Row object is reused: top moves down by the placed height, and its cells
            // and sum are reset for the next run.
            row.top += rowHeight;
            row.cells.clear();
            row.widthSum = 0;
        }

        public final void placeRow(LayoutState layout, int rowHeight, Row row) {
            int left = horizontalMargin;
            int top = row.top;
            for (Cell cell : row.cells) {
                // Each width is rounded on its own, so a row's total can differ from contentWidth
                // by a few pixels.
                int rowWidth = Math.round(rowHeight * cell.weight);
                layout.addItem(itemHolder, cell.item, left, top, left + rowWidth, top + rowHeight, 0);
                left += rowWidth;
            }
        }
    }

    public UploadServiceBinder getUploadStatus() {
        // Null when the host is not an UploadStatusActivity, including while detached, since
        // instanceof is false for null.
        if (getActivity() instanceof UploadStatusActivity) {
            final UploadStatusActivity activity = (UploadStatusActivity) getActivity();
            return activity.getUploadService();
        }
        return null;
    }

    @Override
    public int getPlaceholderType() {
        // 2048 only in debug builds while the fragment is added and lacks media read permission;
        // otherwise 1024 when there are no items and loading is over, else 0.
        if (PlatformSettings.create().isDebug() &&
                isAdded() && !StoragePermissions.hasMediaReadPermission(getContext())) {
            return 2048;
        }
        return isEmpty() && !isLoading() ? 1024 : 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a fixed id, initLoader reconnects to an existing loader of that id instead of
        // creating a new one.
        getLoaderManager().initLoader(R.id.loader_discover_tablets, null, this);
    }

    public long getTagId() {
        // -1 when no tag_id argument is set; both the loader and the map renderer are built from
        // this value.
        return getLongArgument("tag_id", -1);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        DiscoverState.getInstance().setAllTagsSelected(false);
        // Clears the all-tags flag first, then marks this fragment's tag in the shared state.
        DiscoverState.getInstance().setTagSelected(getTagId(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_TAG)) {
            Bundle args = savedInstanceState.getBundle(SELECTED_TAG);
            Tag tag = Tag.fromBundle(args);
            // Only the tag is restored; the cursors stay those of the current selection until
            // onLoadFinished replaces them.
            selectedTag = new TagSelection(selectedTag.getCursors(), tag);
        }
    }

    private static final String SELECTED_TAG = "SELECTED_TAG";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Tag tag = selectedTag.getTag();
        // Nothing is written when no tag is selected, so onCreate's containsKey check then leaves
        // the empty selection.
        if (tag != null) {
            outState.putBundle(SELECTED_TAG, tag.toBundle());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDataSource(new DiscoverGridAdapter(getContext(), contentHolder));
        if (layoutHelper != null) {
            layoutHelper.completeSubjects();
        }
        layoutHelper = ImagePreloader.createForListView(getListView());
        getListView().setFillExtra(Utilities.dpToPx(view.getResources(), 300), false);
    }

    public boolean isEmpty() {
        return loadedData == null || loadedData.items.size() == 0;
    }

    public boolean supportsEmptyState() {
        return true;
    }

    public boolean isLoading() {
        // Also counts as loading while isSelected is set or isExpanded is not, and
        // getPlaceholderType shows the empty code only once this is false.
        return loadedData == null || loadedData.isSelected || !loadedData.isExpanded;
    }

    public int getItemCount() {
        return loadedData != null && loadedData.items != null ? loadedData.items.size() : 0;
    }

    @Override
    public Loader<PageState> onCreateLoader(int id, Bundle args) {
        return new MediaItemsLoader(getActivity(), getTagId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (layoutHelper != null) {
            layoutHelper.completeSubjects();
        }
    }

    @Override
    public void onLoadFinished(Loader<PageState> loader, PageState data) {
        loadedData = data;
        // The page is dereferenced without a null check, so the loader must always deliver one.
        tagHeader = new TagHeader(data.title, data.page, data.pageSize);

        Tag tag = data.cursor;
        // A cursor without coordinates gives way to the previously selected tag, which may itself
        // be null.
        if (tag == null || !tag.hasCoordinates()) {
            // Try to stick to previously selected tag
            tag = selectedTag.getTag();
        }
        selectedTag = new TagSelection(data.cursors, tag);

        setData(data);
        updatePullState();
        invalidate();
    }

    @Override
    public void onLoaderReset(Loader<PageState> loader) {

    }

    /**
     * Static accessors let the inner adapter read the outer fields through an explicit fragment
     * instance.
     */
    public static TagSelection getSelectedTagOf(DiscoverFragment2 fragment) {
        return fragment.selectedTag;
    }

    public static TagHeader getTagHeaderOf(DiscoverFragment2 fragment) {
        return fragment.tagHeader;
    }
}
