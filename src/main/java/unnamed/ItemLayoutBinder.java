package unnamed;

import java.util.List;

/**
 * GridSpacingHelper over media items, under the names that the configurable list calls.
 */
public final class ItemLayoutBinder extends GridSpacingHelper<MediaItem2> {

    public ItemLayoutBinder(ViewHolderAdapter<?, MediaItem2> adapter) {
        super(adapter);
    }

    public void setColumns(int columns) {
        setSpanCount(columns);
    }

    public void setItemSpacing(int spacing) {
        setSpacing(spacing);
    }

    public void setItemHeight(int height) {
        setItemSize(height);
    }

    public void bind(LayoutState state, List<MediaItem2> items) {
        apply(state, items);
    }
}
