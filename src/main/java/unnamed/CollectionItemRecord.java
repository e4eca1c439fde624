package unnamed;

/**
 * One row of collection_items: a media item's place in a collection. cloudId is the server's
 * collection item id, Long.MIN_VALUE when the item has none yet. The state flags are 1 (found in
 * the last sync) and 8 (removed locally).
 */
public class CollectionItemRecord extends CloudKeyedRecord {
    public long collectionId;
    public long mediaItemId;
    public long addedOn;
    public int position;

    public CollectionItemRecord() {
        cloudId = Long.MIN_VALUE;
    }

    /** A copy of source. */
    public CollectionItemRecord(CollectionItemRecord source) {
        source.copyInto(this);
    }

    /** Copies this record, row id and state included, into target. */
    public void copyInto(CollectionItemRecord target) {
        copyTimestampTo(target);
        target.cloudKey = cloudKey;
        target.collectionId = collectionId;
        target.mediaItemId = mediaItemId;
        target.addedOn = addedOn;
        target.position = position;
    }
}
