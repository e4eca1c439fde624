package unnamed;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the cloud check server, which asks whether this device model may use the cloud.
 * That server can't be had: the check goes to the app's server replacement (stubs/server), at the
 * endpoint that the app's "endpointApiUri" setting names, as GET cloud/check?model=&manufacturer=
 * &deviceId=, and its answer's "cloudAvailable" is the result. With no endpoint set, the check
 * fails as a connection error and availability stays as stored (unknown at first).
 */
public final class CloudApi {
    /** The app's preferences (AppPreferences) and its API endpoint setting. */
    public static final String PREFS_NAME = "app";
    public static final String ENDPOINT_KEY = "endpointApiUri";

    public final Context context;

    public CloudApi(Context context) {
        this.context = context;
    }

    public Single<CloudCheckResponse> checkCloud(String model, String manufacturer, String deviceId) {
        return Single.fromCallable(() -> {
            String endpoint = context.getSharedPreferences(PREFS_NAME, 0).getString(ENDPOINT_KEY, null);
            Collection2 base = endpoint != null ? Collection2.parse(endpoint) : null;
            if (base == null) {
                throw new IOException("no server set for the cloud check of " + manufacturer + " " + model);
            }
            Collection2 url = base.newBuilder().addPathSegment("cloud").addPathSegment("check")
                    .addQueryParameter("model", model)
                    .addQueryParameter("manufacturer", manufacturer)
                    .addQueryParameter("deviceId", deviceId)
                    .build();
            try (ApiResponse response = new ApiConfig().newCall(new HttpRequest2.HttpRequestBuilder().url(url).get().build()).execute()) {
                if (!response.isValid()) {
                    throw new IllegalStateException("cloud check answered " + response.code());
                }
                JsonElement json = JsonParser.parseString(response.body().string());
                JsonObject body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                return new CloudCheckResponse(body.has("cloudAvailable") && body.get("cloudAvailable").getAsBoolean());
            }
        });
    }
}
