package unnamed;

import java.util.List;

/**
 * Lays a list of items out one after another along the list's scroll axis, each across the whole
 * cross axis. Spacing places an item within its slot (from its start to its end offset), and the
 * page size is the gap left after each slot.
 */
public class ListConfig<D> extends AnchorScrollHelper<List<D>> {

    /** Where an item starts and ends within its slot, measured from the slot's start. */
    public interface Spacing<T> {
        int startSpacing(LayoutState canvas, T item, int index);

        int endSpacing(LayoutState canvas, T item, int index);
    }

    public final ViewHolderAdapter<?, D> adapter;
    public Spacing<D> spacing;
    public int pageSize;

    public ListConfig(ViewHolderAdapter<?, D> adapter) {
        this.adapter = adapter;
    }

    public void setSpacing(Spacing<D> spacing) {
        this.spacing = spacing;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void bindData(LayoutState layoutState, List<D> items) {
        boolean horizontal = layoutState.config.horizontal;
        int cross = layoutState.config.crossSize;
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            D item = items.get(i);
            int start = position + spacing.startSpacing(layoutState, item, i);
            int end = position + spacing.endSpacing(layoutState, item, i);
            if (horizontal) {
                layoutState.addItem(adapter, item, start, 0, end, cross, 0);
            } else {
                layoutState.addItem(adapter, item, 0, start, cross, end, 0);
            }
            position = end + pageSize;
        }
    }
}
