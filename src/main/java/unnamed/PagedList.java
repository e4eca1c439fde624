/*
 * Contract for a list whose items are updated or removed by page index and item id, with
 * load-state queries and get for the current items.
 */
package unnamed;

import java.util.List;

public interface PagedList<D> {
    boolean updateItem(int pageIndex, long itemId);

    boolean removeItem(int pageIndex, long itemId);

    void clear();

    void reload();

    boolean isLoading();

    boolean isFinished();

    boolean isEmpty();

    boolean canLoadMore();

    List<D> get();
}
