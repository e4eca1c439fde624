/*
 * Reloads the favorite media items and stores them through the task context, turning the outcome
 * into a SyncResult. run builds a request for favorites only, subscribes on the context's
 * scheduler and blocks until the load finishes. On success the list is written inside a
 * transaction; on failure the error is logged and classified.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class FavoriteItemsRefreshTask implements ChallengeAction {

    public FavoriteItemsRefreshTask() {
        this(ServiceLocator.getInstance().getFavoriteRepository());
    }

    public final FavoriteRepository favoriteRepository;

    public FavoriteItemsRefreshTask(FavoriteRepository favoriteRepository) {
        this.favoriteRepository = favoriteRepository;
    }

    @Override
    public SyncResult run(final TaskContext taskContext) {
        // Start 0 and length 100000 ask for at most 100000 favorites in a single request.
        MediaListRequest request = new MediaListRequest.Builder()
                .setFilterByFavorites(true)
                .setStart(0)
                .setLength(100000)
                .build();

        // blockingGet makes run synchronous. onErrorReturn also catches an exception thrown while
        // the transaction runs inside map, so errors from either step come back as a result
        // instead of being thrown.
        return (SyncResult) this.favoriteRepository.loadItems(request).map(list -> onItemsLoaded(taskContext, list)).onErrorReturn(e -> onError(e)).subscribeOn(taskContext.getScheduler()).blockingGet();
    }

    private static SyncResult onItemsLoaded(TaskContext taskContext, List list) throws Exception {
        taskContext.runInTransaction(new MediaItemDataSource(list));
        return SyncResult.Ok;
    }

    /**
     * Only an IOException or a StatusCodeException gives a failure result; an unexpected response
     * or any other error is logged and still reported as Ok.
     */
    private static SyncResult onError(Throwable th2) throws Exception {
        if (th2 instanceof IOException) {
            Logger5.warn("FavoriteItemsRefresh", "network error", th2);
            return SyncResult.NetworkError;
        } else if (th2 instanceof StatusCodeException) {
            Logger5.warnf("FavoriteItemsRefresh", "server error: %s", ((StatusCodeException) th2).getStatusCode());
            return SyncResult.ServerError;
        } else if (th2 instanceof UnexpectedResponseException) {
            Logger5.errorf("FavoriteItemsRefresh", "unexpected response: %s", ((UnexpectedResponseException) th2).getResponse());
            return SyncResult.Ok;
        } else {
            Logger5.error("FavoriteItemsRefresh", "unexpected error", th2);
            return SyncResult.Ok;
        }
    }
}
