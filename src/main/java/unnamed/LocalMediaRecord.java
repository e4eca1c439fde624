package unnamed;

/**
 * The columns of a media_items row that device folder code reads: its id, its cloud id
 * (Long.MIN_VALUE when it has none), its state flags and its media type.
 */
public class LocalMediaRecord extends CloudKeyedRecord {
    public int mediaType;

    public LocalMediaRecord() {
        cloudId = Long.MIN_VALUE;
    }
}
