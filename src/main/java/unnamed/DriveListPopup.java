/*
 * A dialog fragment that loads an ItemSnapshot through a loader, shows its items in a grid list
 * and lets the user toggle item ids into a selection, which Done hands to AddToMiDriveArgs along
 * with the "actionBuilder" bundle before dismissing. Selected ids survive state saving: onCreate
 * keeps them in restoredIds, and the first pruneSelection after a load merges them back and drops
 * any id missing from the snapshot. Releasing a pull past refreshThreshold asks RequestScheduler
 * to retry, and the list's start offset is set from the load state in notifyListenersStart.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.PlaceholderDelegate;
import com.brirotix.ui.listview.ListView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class DriveListPopup extends BaseDialogFragment3 implements LoaderManager.LoaderCallbacks<ItemSnapshot> {

    /**
     * Latest snapshot from the loader; while null the UI treats the list as loaded and empty.
     */
    public ItemSnapshot data;
    public HashSet<Long> selectedIds = new HashSet<Long>();
    /**
     * Ids read from saved state, held until the first pruneSelection merges them into selectedIds
     * and sets this to null.
     */
    public long[] restoredIds;
    public ListViewController<ItemSnapshot> controller = ListViewController.empty();
    public ListView listView;
    public CollectionListAdapter selector;
    public GridLayoutHelper gridLayout;
    public View doneButton;
    public int refreshThreshold;
    /**
     * Set by startRequest and cleared by consumePendingSelection once StateHub holds a PageInfo
     * with a next page for it.
     */
    public String pendingRequestId;

    /**
     * Posted with a 1500 ms delay by scheduleScrollReset; both scroll helpers remove it first, so
     * at most one copy is pending.
     */
    public final Runnable resetOffsetTask = new Runnable() {
        @Override
        public void run() {
            listView.setStartOffset(0);
        }
    };

    /**
     * Done is enabled only with at least one selected id. Overscroll is off only when the list is
     * both loaded and empty. A loaded empty list gets offset 0 and jumps to the top, a loaded
     * non-empty list keeps an offset of minus refreshThreshold, and an unfinished load schedules
     * the offset reset.
     */
    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        doneButton.setEnabled(selectedIds.size() != 0);
        boolean emptyList = data == null || data.items.size() == 0;
        boolean loaded = data == null || data.complete;
        listView.setOverscroll(!emptyList || !loaded, false);
        if (loaded) {
            setScrollOffset(emptyList);
        } else {
            scheduleScrollReset();
        }
    }

    public long[] getSelectedIds() {
        // Returns a new empty array rather than null, so the saved state and the Done action
        // always get an array.
        if (selectedIds == null || selectedIds.size() == 0) return new long[0];
        return Utilities.toLongArray(selectedIds);
    }

    @Override
    public void measureExact(View view, ViewGroup container, int width, int height) {
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        int availableWidth = width - margin.leftMargin - margin.rightMargin;
        int availableHeight = height - margin.topMargin - margin.bottomMargin;

        // The +1 and -1 cancel, so count is the item count, or -1 before any data arrives.
        int count = (data != null ? data.items.size() + 1 : 0) - 1;
        // Columns grow by one per three items, clamped to 3..6, and rows are clamped to 1..3. For
        // 10 items: columns = 10/3+1 = 4, rows = 10/4+1 = 3. With no data, -1/3 truncates to 0,
        // giving 3 columns and 1 row.
        int columns = Math.max(3, Math.min(6, count / 3 + 1));
        int rows = Math.max(1, Math.min(3, count / columns + 1));
        gridLayout.columns = columns;
        // Item width is the smaller of 126 dp and an equal share of the width left after padding;
        // height adds 20 dp below it.
        gridLayout.itemWidth = Math.min(Utilities.dpToPx(view.getResources(), 126), (availableWidth - gridLayout.padding * 2) / columns);
        gridLayout.itemHeight = gridLayout.itemWidth + Utilities.dpToPx(view.getResources(), 20);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        int w = gridLayout.itemWidth * columns + gridLayout.padding * 2 + params.leftMargin + params.rightMargin;
        // Width is exactly what the columns need, while height is capped at the space available.
        int h = Math.min(availableHeight, gridLayout.itemHeight * rows + gridLayout.padding * 2 + params.topMargin + params.bottomMargin);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        );
    }

    public static void showDriveList(androidx.fragment.app.FragmentManager fragmentManager, Bundle actionBuilders) {
        Bundle args = new Bundle();
        // Stored under "actionBuilder", which the Done click reads back.
        args.putBundle("actionBuilder", actionBuilders);
        DriveListPopup dialog = new DriveListPopup();
        dialog.setArguments(args);
        dialog.show(fragmentManager, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().e(R.id.loader_mi_drive_list, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSoftInputMode2(32);
        if (savedInstanceState != null) {
            // Restored ids are not applied here; pruneSelection merges them after the first load
            // so ids absent from the snapshot are dropped.
            restoredIds = savedInstanceState.getLongArray("selectedIds");
        }
    }

    @Override
    public Loader<ItemSnapshot> onCreateLoader(int id, Bundle args) {
        return new MiDriveListLoader(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_mi_drive_list, container, false);
    }

    @Override
    public void onLoadFinished(Loader<ItemSnapshot> loader, ItemSnapshot data) {
        this.data = data;
        // Pruning runs before the redraw so removed ids never appear selected; data must be
        // non-null here.
        pruneSelection(data.itemsById.keySet());
        controller.addItem(data);
        controller.clearAdapter();
        requestRelayout();
        invalidate();
        // Runs after pruning, so the id it adds is not removed in this pass.
        consumePendingSelection();
    }

    @Override
    public void onLoaderReset(Loader<ItemSnapshot> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pull-to-refresh release calls the same method with true.
        RequestScheduler.getInstance().retryType1(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLongArray("selectedIds", getSelectedIds());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        doneButton = view.findViewById(R.id.popup_mi_drive_list_done);
        final View cancelButton = view.findViewById(R.id.popup_mi_drive_list_cancel);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks after the fragment stops being resumed are ignored.
                if (!isResumed()) return;

                AddToMiDriveArgs builder = new AddToMiDriveArgs(getBundleArgument("actionBuilder"));
                builder.setMiDriveIds(getSelectedIds()).addToMiDrive(getActivity());
                forwardToListener(6);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isResumed()) return;
                dismiss();
            }
        });

        refreshThreshold = view.getResources().getDimensionPixelOffset(R.dimen.pull_to_refresh_threshold);
        listView.setTouchListener(new ListView.TouchListener() {
            @Override
            public void onTouchStart(ListView view) {

            }

            @Override
            public void onTouchEnd(ListView view) {
                // Scroll position is negative when pulled past the top. With a threshold of 100,
                // releasing at -120 meets 100 ≤ 120 and triggers a retry.
                if (refreshThreshold <= -view.getScrollPosition()) {
                    RequestScheduler.getInstance().retryType1(true);
                }
                // A release between 0 and the threshold snaps the list. With a threshold of 100, a
                // 40 px pull gives 80 < 100 and returns to 0, while a 60 px pull gives 120 and
                // settles at -100.
                if (view.getStartOffset() != 0
                        && -view.getScrollPosition() > 0
                        && -view.getScrollPosition() < refreshThreshold) {
                    view.jumpToPosition(-view.getScrollPosition() * 2 < refreshThreshold ? 0 : -refreshThreshold, true);
                }
            }
        });

        selector = new CollectionListAdapter(this);

        gridLayout = new GridLayoutHelper(selector, new GridCallbacks(this));
        gridLayout.padding = Utilities.dpToPx(getResources(), 6);
        PlaceholderDelegate holderDelegate = new PlaceholderDelegate(getResources(), 0, 0, 0);
        StateAdapter stateAdapter = new StateAdapter(getResources(), gridLayout, holderDelegate);
        // The state view shows only when there is no data or the load is complete, and counts as
        // empty only for a loaded snapshot with no items.
        stateAdapter.setSource(new StateAdapter.ItemSource<ItemSnapshot, ItemSnapshot>() {
            @Override
            public boolean isVisible() {
                return data == null || data.complete;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public boolean hasMore() {
                return false;
            }

            @Override
            public boolean isEmpty() {
                return data != null && data.items.size() == 0;
            }

            @Override
            public ItemSnapshot convert(ItemSnapshot item) {
                return item;
            }
        });
        stateAdapter.setPullToRefresh(true, false);
        // Replaces the empty controller from the field initializer, so later clearAdapter calls
        // reach the attached list.
        controller = listView.attachLayoutBuilder(stateAdapter);
    }

    public void startRequest() {
        if (!isResumed()) return;
        // When the cache manager is supported, CollectionHelper is shown instead and no pending id
        // is created.
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
            return;
        }
        pendingRequestId = UUID.randomUUID().toString();
        MiDriveCreateDialog.show28(getChildFragmentManager(), pendingRequestId, false);
    }

    public void toggleSelection(MediaItem7 item) {
        if (!isResumed()) return;
        // add returns false for an id already present, which turns the toggle into a removal; only
        // a new selection scrolls to the item.
        if (!selectedIds.add(item.getItemId())) {
            selectedIds.remove(item.getItemId());
        } else {
            listView.scrollToItem(selector, item, false);
        }
        invalidate();
        controller.clearAdapter();
    }

    public boolean isSelected(Long id) {
        return selectedIds.contains(id);
    }

    private void consumePendingSelection() {
        if (pendingRequestId == null) return;
        PageInfo pageInfo = (PageInfo) StateHub.getInstance().getValue(pendingRequestId);
        // If no matching value exists yet, pendingRequestId is kept so the next load checks again.
        if (pageInfo == null || !pageInfo.hasNext()) return;
        selectedIds.add(pageInfo.getOffset());
        invalidate();
        controller.clearAdapter();
        pendingRequestId = null;
    }

    private void scheduleScrollReset() {
        listView.removeCallbacks(resetOffsetTask);
        // Right after a resume the offset is cleared at once; otherwise the reset waits 1500 ms.
        if (isRecentlyResumed()) {
            listView.setStartOffset(0);
        } else {
            listView.postDelayed(resetOffsetTask, 1500);
        }
    }

    private void setScrollOffset(boolean instantly) {
        listView.removeCallbacks(resetOffsetTask);
        listView.setStartOffset(instantly ? 0 : -refreshThreshold);
        if (instantly) listView.jumpToPosition(0, false);
    }

    /**
     * Merges restored ids once, then removes every selected id missing from items, invalidating
     * for each removal.
     */
    public final void pruneSelection(Set<Long> items) {
        if (restoredIds != null) {
            for (long v : restoredIds) {
                selectedIds.add(v);
            }
            restoredIds = null;
        }
        if (selectedIds.size() <= 0) return;
        for (Iterator<Long> i = selectedIds.iterator(); i.hasNext(); ) {
            if (!items.contains(i.next())) {
                i.remove();
                invalidate();
            }
        }
    }

}
