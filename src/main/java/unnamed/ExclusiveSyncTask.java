package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Sends the analytics events that EventLogger2 stored (ProfileStore) to the server, a batch of up
 * to BATCH at a time, and deletes each batch once the server took it. This is the only task of its
 * group, which CacheContext backs off as analytics.
 */
public final class ExclusiveSyncTask implements ChallengeAction {
    private static final String TAG = "SyncAnalyticsEvents";
    public static final int BATCH = 20;

    @Override
    public SyncResult run(TaskContext context) {
        ProfileStore store = Analytics.getInstance(context.getContext()).getProfileStore();
        while (context.isActive()) {
            List<ProfileRecord> events = store.loadProfiles(BATCH);
            if (events.isEmpty()) {
                return SyncResult.Ok;
            }
            JsonArray array = new JsonArray();
            for (ProfileRecord event : events) {
                JsonObject item = new JsonObject();
                item.addProperty("type", event.getType());
                item.add("content", JsonParser.parseString(event.getContent()));
                array.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("events", array);
            Lock lock = context.getWriteLock();
            lock.lock();
            try {
                ResponseHeaders response = context.getApiClient().post("/analytics/events", body.toString(), null);
                int statusCode = response.getStatusCode();
                if (HttpStatus.isNetworkError(statusCode)) {
                    Logger5.warn(TAG, "network error: %s", response.errorMessage);
                    return SyncResult.NetworkError;
                }
                if (HttpStatus.isServerError(statusCode)) {
                    Logger5.warn(TAG, "server error: %s", statusCode);
                    return SyncResult.ServerError;
                }
                if (statusCode != 200) {
                    // The server refuses this batch for good: it is dropped, so it does not block
                    // the events after it.
                    Logger5.error(TAG, "unexpected response: %s", statusCode);
                }
                store.save(events);
            } finally {
                lock.unlock();
            }
        }
        return SyncResult.Retry;
    }
}
