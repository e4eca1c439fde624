/*
 * A loader for MediaItem2 entries that hands the gesture controller, selection tracker and key
 * mapper to BaseLoader, optionally with an extra Runnable, and fixes the item class to MediaItem2.
 */
package unnamed;

public class ContentLoader extends BaseLoader<MediaItem2> {

    public ContentLoader(ViewGestureController viewGestureController, SelectionTracker2<MediaItem2> selectionTracker, SelectionTracker2.KeyMapper<MediaItem2> keyMapper) {
        super(viewGestureController, MediaItem2.class, selectionTracker, keyMapper);
    }

    public ContentLoader(ViewGestureController viewGestureController, SelectionTracker2<MediaItem2> selectionTracker, SelectionTracker2.KeyMapper<MediaItem2> keyMapper, Runnable options) {
        super(viewGestureController, MediaItem2.class, selectionTracker, keyMapper, options);
    }

}
