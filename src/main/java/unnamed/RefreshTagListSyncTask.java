/*
 * Sync task that fetches tag summaries, writes them in one transaction and maps the outcome to a
 * SyncResult. It blocks until done, with Retry as the default passed to blockingGet, and is bound
 * to the context's cancellation token.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class RefreshTagListSyncTask implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        return ServiceLocator.getInstance().getTagsApi().fetchTagSummaries()
                .map((tags) -> storeTagList(context, tags))
                .onErrorReturn(t -> RefreshTagListSyncTask.handleError(t))
                .bindTo(context.getCancellationToken())
                .blockingGet(SyncResult.Retry);
    }

    public static SyncResult storeTagList(TaskContext context, List tags) throws Exception {
        context.runInTransaction(new TagListWriter(tags));
        return SyncResult.Ok;
    }


    /**
     * IOException maps to NetworkError and StatusCodeException to ServerError, both logged as
     * warnings. Any other error is logged as an error and still returns Ok.
     */
    public static SyncResult handleError(Throwable e) throws Exception {
        if (e instanceof IOException) {
            Logger5.warn("RefreshTagList", "network error", e);
            return SyncResult.NetworkError;
        } else if (e instanceof StatusCodeException) {
            Logger5.warn("RefreshTagList", "server error", e);
            return SyncResult.ServerError;
        } else {
            Logger5.error("RefreshTagList", "unexpected error", e);
            return SyncResult.Ok;
        }
    }

}
