package unnamed;

/**
 * The state of a list's data as CompositeListAdapter lays it out: whether it is loading, loaded,
 * empty or deleted, and whether more of it can be loaded.
 */
public interface ArtistListSource {
    boolean isLoading();

    boolean isLoaded();

    boolean isEmpty();

    boolean isDeleted();

    boolean hasMore();
}
