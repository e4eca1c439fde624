package unnamed;

/**
 * The styles that a style picker offers, keyed by media id, with the id that the caller wants
 * selected and the id to fall back on.
 */
public class StyleSource {
    public ItemMap<MediaItem2> items;
    public Long selectedId;
    public Long defaultId;
}
