package unnamed;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Asks the server to restore media items from the recently deleted ones, the counterpart of
 * "/mediaitems/delete": one POST with the items' cloud ids joined by commas. The value is the
 * answer's status code.
 */
public final class RestoreApi {
    public final ApiClient2 client;

    public RestoreApi(ApiClient2 client) {
        this.client = client;
    }

    public Single<Integer> restoreItems(List<Long> cloudIds) {
        return Single.fromCallable(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("restoreMediaItemIds", StringUtils.join(",", cloudIds));
            return client.post("/mediaitems/restore", body.toString(), null).getStatusCode();
        });
    }
}
