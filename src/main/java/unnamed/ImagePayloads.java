package unnamed;

/**
 * Stands in for the session replay SDK's holder of the shared image payload cache, which the first
 * commit does not have.
 */
public final class ImagePayloads {
    public static final PayloadCache cache = new PayloadCache();

    private ImagePayloads() {
    }
}
