/*
 * Works out which groups (stacks) of items are fully selected, based on a source tracker's item
 * selection. setItems maps each item key to its group. Each recompute counts the selected items
 * per group, marks a group once all of its items are counted, and then notifies the callback. The
 * observer registered on the source triggers a recompute on every change, and the set of selected
 * group ids can be saved to and restored from a Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collection;
import java.util.HashSet;

public class SelectionTracker<I> {
    public interface Callback {
        void onSelectionChanged();
    }

    public final LiveValue<ItemGroup<I>> stacks = new LiveValue<>();

    public final HashSet<Long> selectedStackIds = new HashSet<>();

    public final Callback callback;
    public final SelectionTracker2.KeyMapper<I> idMapper;
    public SelectionTracker2<I> source;
    /**
     * A single observer instance is registered on each source, so any change there calls refresh.
     */
    public SelectionTracker2.SelectionObserver dataObserver = () -> refresh();

    public SelectionTracker(Callback callback, SelectionTracker2.KeyMapper<I> idMapper, SelectionTracker2<I> source) {
        this.callback = callback;
        this.idMapper = idMapper;
        this.source = source;

        source.addObserver(dataObserver);
    }

    public boolean isSelected(long id) {
        return selectedStackIds.contains(id);
    }

    public final void refresh() {
        recomputeSelection(source.getSelectedItems());
    }

    public final void recomputeSelection(Collection<I> items) {
        // Until setItems has filled stacks, nothing is recomputed, so an earlier selection, such
        // as a restored one, is kept.
        if (stacks.size() == 0) return;

        selectedStackIds.clear();

        // Holds the running count of selected items for each group id, covering only groups that
        // are not yet complete.
        LiveValue<Integer> stackSelectionCount = new LiveValue<>();

        for (I item : items) {
            ItemGroup<I> stack = stacks.get(idMapper.apply(item));

            if (stack != null) {
                Integer count = stackSelectionCount.get(stack.getId());
                // For a group of 3 items, counts 1 and 2 are stored; the third selected item
                // reaches 3 and adds the group id instead.
                count = (count == null ? 1 : count + 1);

                if (count == stack.getItems().size()) {
                    selectedStackIds.add(stack.getId());
                } else {
                    stackSelectionCount.put(stack.getId(), count);
                }
            }
        }

        callback.onSelectionChanged();
    }

    public void saveState(Bundle savedInstanceState) {
        // Nothing is written for an empty selection; restoreState then reads null and leaves the
        // current set as it is.
        if (!selectedStackIds.isEmpty()) {
            savedInstanceState.putSerializable("selectedStacksIds", selectedStackIds);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        HashSet<Long> stackIds = (HashSet<Long>) savedInstanceState.getSerializable("selectedStacksIds");

        if (stackIds != null) {
            // Adds to the current ids rather than replacing them.
            selectedStackIds.addAll(stackIds);
        }
    }

    public void setSource(SelectionTracker2<I> tracker) {
        this.source = tracker;
        // The new source gets the same observer as the previous one.
        this.source.addObserver(dataObserver);
    }

    public void setItems(Collection<? extends ItemGroup<I>> items) {
        // Each item key points to its group; if a key appears in several groups, the last group
        // wins.
        stacks.clear();

        for (ItemGroup<I> stack : items) {
            for (I item : stack.getItems()) {
                stacks.put(idMapper.apply(item), stack);
            }
        }

        recomputeSelection(source.getSelectedItems());
    }

}
