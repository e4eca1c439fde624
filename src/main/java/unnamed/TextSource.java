package unnamed;

/**
 * A text that identifies an image source, such as a cache key. get() gives the text, which keys
 * build on first use; buildKey() and getKey() build it.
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
