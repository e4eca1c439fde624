package unnamed;

/**
 * Lays items out one after another along the scrolling axis, each with the size that the item
 * sizer gives it.
 */
public class ListLayoutBuilder<D> extends SectionRenderer<Iterable<D>> {

    /** Gives each item's size in pixels. */
    public interface ItemSizer<D> {
        int getHeight(LayoutState layoutState, D item, int position);

        int getWidth(LayoutState layoutState, D item, int position);
    }

    public final ViewHolderAdapter<?, D> source;
    public ItemSizer<D> itemSizer;

    public ListLayoutBuilder(ViewHolderAdapter<?, D> source) {
        this.source = source;
    }

    public void setItemSizer(ItemSizer<D> itemSizer) {
        this.itemSizer = itemSizer;
    }

    @Override
    public void bindData(LayoutState config, Iterable<D> entity) {
        if (entity == null) {
            return;
        }
        boolean horizontal = config.config.horizontal;
        int position = 0;
        int index = 0;
        for (D item : entity) {
            int width = itemSizer.getWidth(config, item, index);
            int height = itemSizer.getHeight(config, item, index);
            if (horizontal) {
                config.addItem(source, item, position, 0, position + width, height, 0);
                position += width;
            } else {
                config.addItem(source, item, 0, position, width, position + height, 0);
                position += height;
            }
            index++;
        }
        // An empty list sets no extent.
        if (position != 0) {
            config.setExtraFromViewport(position);
        }
    }
}
