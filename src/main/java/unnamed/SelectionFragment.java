/*
 * Adds item selection to a pull-to-refresh list fragment. Most SelectableList calls are delegated
 * to a SelectionTracker2, whose observer invalidates the fragment on each change. A selectionMode
 * flag is kept alongside the tracker. Switching the flag clears data and invalidates. Both the
 * flag and the tracker's contents are saved to and restored from the instance-state Bundle.
 * Subclasses customise behaviour through isSelectionModeAllowed and the onSelectAll and
 * onSelectionModeChanged hooks, which default to false or to doing nothing.
 */
package unnamed;

import android.os.Bundle;
import android.util.LongSparseArray;

import com.brirotix.orbic.R;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.SelectionTracker2.ItemFilter;
import unnamed.SelectionTracker2.KeyMapper;
import unnamed.SelectionTracker2.SelectionObserver;

public abstract class SelectionFragment<D, I> extends PullToRefreshListFragment2<D> implements SelectableList<I> {

	/**
	 * Must stay declared before selection. Field initialisers run in order, so moving this field
	 * later would hand the tracker a null observer.
	 */
	public final SelectionObserver listener = this::invalidate;

	public SelectionTracker2<I> selection = new SelectionTracker2<>(listener);

	public boolean selectionMode = false;

	public void clearSelection() {
		selection.clear();
	}

	public final void deselectItems(Collection<I> items, KeyMapper<I> mapper) {
		selection.removeItems(items, mapper);
	}

	public final I getSelectedItem() {
		return selection.getFirstSelected();
	}

	@Override
	public void updatePullState() {
		super.updatePullState();
		// Clears data after every pull-state update, once the superclass has updated its own
		// state.
		clearData();
	}

	public boolean isSelectionModeAllowed() {
		return false;
	}

	public void onSelectAll() {
	}

	/**
	 * Only swaps the reference. Nothing is invalidated here, and the previous tracker's contents
	 * are not copied.
	 */
	public void setSelection(SelectionTracker2<I> selection) {
		this.selection = selection;
	}

	public void onSelectionModeChanged(boolean start) {
	}

	/**
	 * Only reports whether the id is currently selected.
	 */
	public boolean seekTo(long id) {
		return selection.isSelected(id);
	}

	public final void setSelectedItems(Collection<I> items, KeyMapper<I> mapper) {
		selection.addItems(items, mapper);
	}

	/**
	 * Sets the selection state of an item.
	 *
	 * @param id       An id of an item to change
	 * @param item     An item to change
	 * @param selected {@code true} to select item, {@code false} to deselect it
	 */
	public final void setItemSelected(long id, I item, boolean selected) {
		selection.setSelected(id, item, selected);
	}

	public final boolean selectItem(long id, I item) {
		return selection.toggle(id, item);
	}

	public final void setSelectionFromArray(LongSparseArray<I> items) {
		selection.syncWith(items);
	}

	@Deprecated
	public final void setSelectionFromMap(Map<Long, I> items) {
		// Copies the map into a LongSparseArray. append is fastest when keys arrive in ascending
		// order, but any order still works.
		LongSparseArray<I> newItems = new LongSparseArray<>();
		for (Map.Entry<Long, I> e : items.entrySet()) {
			newItems.append(e.getKey(), e.getValue());
		}
		setSelectionFromArray(newItems);
	}

	@Override
	public final long[] getSelectedIds() {
		return selection.getSelectedIds();
	}

	@Override
	public final long[] getSelectionIds(KeyMapper<I> mapper) {
		return selection.getSelectedIdsBy(mapper);
	}

	@Override
	public boolean deselectItem(ItemFilter<I> filter) {
		return selection.allMatch(filter);
	}

	@Override
	public final void setSelectionMode(boolean active) {
		// Calls that pass the current value are ignored, so the hook, clearData and invalidate run
		// only on a real change. Analytics is tracked only when entering the mode.
		if (selectionMode != active) {
			selectionMode = active;
			if (active) {
				Analytics.getInstance(getContext()).getTracker().trackSelectionMode();
			}
			onSelectionModeChanged(active);
			clearData();
			invalidate();
		}
	}

	@Override
	public final long[] selectItems(ItemFilter<I> filter) {
		return selection.getSelectedIdsWhere(filter);
	}

	@Override
	public final boolean isSelectionEnabled() {
		return selectionMode;
	}

	/**
	 * Returns the items currently marked as selected.
	 */
	@Override
	public final List<I> getItems() {
		return selection.getSelectedItems();
	}

	@Override
	public int indexOf(ItemFilter<I> filter) {
		return selection.countMatching(filter);
	}

	@Override
	public final SelectionTracker2<I> getSelection() {
		return selection;
	}

	@Override
	public boolean isSelected(ItemFilter<I> filter) {
		return selection.anyMatch(filter);
	}

	@Override
	public boolean onOptionsItemSelected(int id) {
		switch (id) {
			case R.string.edit_mode_deselect_all:
				clearSelection();
				return true;
			case R.string.edit_mode_select_all:
				onSelectAll();
				return true;
		}
		return super.onOptionsItemSelected(id);
	}

	@Override
	public final int getItemCount2() {
		return selection.getSelectionCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null on first creation. In that case restoreState receives null as
		// is, and the flag defaults to false.
		selection.restoreState(savedInstanceState, null);
		this.selectionMode = (savedInstanceState != null) && savedInstanceState.getBoolean("selectionMode", false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the same "selectionMode" key that onCreate reads back.
		selection.saveState(outState, null);
		outState.putBoolean("selectionMode", selectionMode);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		getListView().requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public final long[] selectRange(ItemFilter<I> filter, KeyMapper<I> mapper) {
		return selection.collectIds(filter, mapper);
	}
}
