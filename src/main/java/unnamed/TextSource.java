package unnamed;

/**
 * A text that identifies an image source, such as a cache key. get() gives the text once it has
 * been built (keys build it lazily, so get() may be null before); buildKey() and getKey() build it.
 */
public interface TextSource {
    String get();

    default String buildKey() {
        return get();
    }

    default String getKey() {
        return buildKey();
    }

    /**
     * The text to show for this source.
     */
    default String getLabel() {
        return getKey();
    }
}
