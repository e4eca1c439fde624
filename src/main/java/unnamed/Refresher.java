package unnamed;

/**
 * Asks for a list's data again from its start, or for its next page.
 */
public interface Refresher {
    void refresh();

    void loadMore();
}
