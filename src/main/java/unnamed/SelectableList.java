/*
 * Contract for a list that hosts fragments and tracks item selection: it exposes the items, the
 * current index and the selection tracker, and lets callers toggle selection mode and select,
 * deselect, find or range-select the items an ItemFilter matches.
 */
package unnamed;

import android.view.View;

import java.util.List;

import unnamed.SelectionTracker2.ItemFilter;
import unnamed.SelectionTracker2.KeyMapper;

public interface SelectableList<I> extends FragmentHost {
    boolean deselectItem(ItemFilter<I> mediaItemFilter);

    int getCurrentIndex();

    SelectionTracker2<I> getSelection();

    long[] getSelectedIds();

    long[] getSelectionIds(KeyMapper<I> mediaItemTransform);

    List<I> getItems();

    int indexOf(ItemFilter<I> mediaItemFilter);

    int getItemCount2();

    View getView();

    boolean isSelected(ItemFilter<I> mediaItemFilter);

    boolean isSelectionEnabled();

    long[] selectItems(ItemFilter<I> mediaItemFilter);

    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);

    long[] selectRange(ItemFilter<I> mediaItemFilter, KeyMapper<I> mediaItemTransform);

    void setSelectionMode(boolean enabled);
}
