package unnamed;

import java.util.List;

/**
 * GridSpacingHelper over media items, under the names that the configurable list calls.
 */
public final class ItemLayoutBinder extends GridSpacingHelper<MediaItem2> {

    public ItemLayoutBinder(ViewHolderAdapter<?, MediaItem2> adapter) {
        super(adapter);
    }
}
