package unnamed;

/**
 * What the style editor loads: the styles to pick from, the drive's style ids for the primary and
 * secondary kinds and the fallback, and the style that the selected items agree on, if any.
 */
public class StyleData {
    public ItemMap<MediaItem2> items;
    public Long primaryId;
    public Long secondaryId;
    public Long fallbackId;
    /** The style that all selected items share; null when they differ or none is known. */
    public Long initialId;
    public Long timestamp;
}
