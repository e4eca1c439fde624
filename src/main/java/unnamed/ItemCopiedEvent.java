package unnamed;

/**
 * Posted when an edited copy of a media item has been made; itemId is the original item's id.
 */
public final class ItemCopiedEvent {
    public final long itemId;

    public ItemCopiedEvent(long itemId) {
        this.itemId = itemId;
    }
}
