package unnamed;

import java.util.List;

/**
 * Stacks items as full-width rows of one height, starting at the offset, or below the rows that
 * the layout holds already (a section follows the one before it, and the list's top stays in view),
 * with the divider as a line between two rows.
 */
public class ItemSection<T> {
    public final ViewHolderAdapter<?, T> adapter;
    public final int itemHeight;
    public final int dividerHeight;
    public ViewHolderAdapter<Void, Void> divider;
    public int offset;

    public ItemSection(ViewHolderAdapter<?, T> adapter, int itemHeight, int dividerHeight) {
        this.adapter = adapter;
        this.itemHeight = itemHeight;
        this.dividerHeight = dividerHeight;
    }

    public void setDivider(ViewHolderAdapter<Void, Void> divider) {
        this.divider = divider;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Adds the rows to the layout and returns the bottom edge of the last one, or the offset when
     * there are none.
     */
    public int render(LayoutState state, List<T> items) {
        int top = Math.max(offset, state.trailingEdge);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0 && divider != null) {
                state.addItem(divider, null, 0, top, state.config.width, top + dividerHeight, 0);
                top += dividerHeight;
            }
            state.addItem(adapter, items.get(i), 0, top, state.config.width, top + itemHeight, 0);
            top += itemHeight;
        }
        return top;
    }
}
