package unnamed;

/**
 * An analytics event about items of one media type: the type is set on it, and tracking it sends it.
 * The event builder is one.
 */
public interface MediaTypeEvent extends Step {
    EventBuilder setMediaType(int mediaType);

    void track();
}
