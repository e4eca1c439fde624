package unnamed;

import com.google.gson.JsonObject;

/**
 * Keeps what a share link shows: the shared item or collection is copied to the user's account,
 * as KeepMediaItemsTask copies media items, with the link's share key. The outcome is posted to
 * StateHub under the request id (1 kept, 0 not), and the library is refreshed to show the copy.
 */
public final class KeepSharedItemTask implements ChallengeAction {

    private static final String TAG = "KeepSharedItems";

    public final ShareArgs args;

    public KeepSharedItemTask(ShareArgs args) {
        this.args = args;
    }

    @Override
    public SyncResult run(TaskContext context) {
        String path = args.getSharedItemId() != Long.MIN_VALUE
                ? "/mediaitems/copy/" + args.getSharedItemId()
                : "/collections/copy/" + args.getSharedCollectionId();
        JsonObject body = new JsonObject();
        body.addProperty("shareKey", args.getShareKey());
        NamedValue response = context.getApiClient().post(path, body.toString(), FileIdHolder.class, null);
        int code = response.getStatusCode();
        boolean kept = code == 200 || code == 201;
        if (kept) {
            context.markDirty(FactoryRegistry.MEDIA_ITEMS);
        } else {
            Logger5.warn(TAG, "keeping %s failed: %s", path, code);
        }
        if (args.getRequestId() != null) {
            StateHub.getInstance().postValue(args.getRequestId(), kept ? 1L : 0L);
        }
        if (HttpStatus.isNetworkError(code)) {
            return SyncResult.NetworkError;
        }
        return HttpStatus.isServerError(code) ? SyncResult.ServerError : SyncResult.Ok;
    }
}
