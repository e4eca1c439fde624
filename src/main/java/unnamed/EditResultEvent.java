package unnamed;

/**
 * Posted on the event bus when an edited copy of a media item has been saved: the id of the
 * saved item.
 */
public final class EditResultEvent {

    public final long mediaItemId;

    public EditResultEvent(long mediaItemId) {
        this.mediaItemId = mediaItemId;
    }
}
