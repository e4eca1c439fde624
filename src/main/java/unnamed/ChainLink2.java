package unnamed;

/**
 * A step that can hand over the next step for a given index.
 */
public interface ChainLink2<Next extends Step> extends Step {
    Next nextAt(int index);

    /** The same step, as the media events name it: the index is the media type. */
    default Next withMediaType(int mediaType) {
        return nextAt(mediaType);
    }

    default Next getItem(int mediaType) {
        return nextAt(mediaType);
    }
}
