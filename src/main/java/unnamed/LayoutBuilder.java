package unnamed;

import java.util.List;

/**
 * Lays a list out as one column of rows: each row's height and left offset come from the size
 * provider, with lineSpacing between rows.
 */
public class LayoutBuilder<T> extends AnchorScrollHelper<List<T>> {
    public final ViewHolderAdapter<?, T> adapter;
    public ItemSizeProvider<T> itemSizeProvider;
    public int lineSpacing;

    public interface ItemSizeProvider<T> {
        int getHeight(LayoutState layoutState, T entity, int position);

        int getOffset(LayoutState layoutState, T entity, int position);
    }

    public LayoutBuilder(ViewHolderAdapter<?, T> adapter) {
        this.adapter = adapter;
    }

    public void setItemSizeProvider(ItemSizeProvider<T> itemSizeProvider) {
        this.itemSizeProvider = itemSizeProvider;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public void bindData(LayoutState layoutState, List<T> items) {
        int top = 0;
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            int height = itemSizeProvider.getHeight(layoutState, item, i);
            int left = itemSizeProvider.getOffset(layoutState, item, i);
            layoutState.addItem(adapter, item, left, top, layoutState.config.width, top + height, 0);
            top += height + lineSpacing;
        }
    }
}
