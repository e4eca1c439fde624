package unnamed;

import android.util.Base64;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends one batch of analytics events as a single POST with JSON body and client headers.
 */
public final class AnalyticsRequestBuilder {
    public final AnalyticsLogger logger;
    public static final Gson GSON = new Gson();

    public AnalyticsRequestBuilder(@NotNull AnalyticsLogger logger) {
        this.logger = logger;
    }

    public final SimpleUrlResponse sendEvents(
            @NotNull String serverUrl,
            @NotNull String apiKey,
            @NotNull String deviceId,
            long sessionId,
            int atomicSequence,
            @NotNull ArrayList events,
            @NotNull String diagnosticsStr,
            @NotNull String packageName,
            @NotNull String library,
            @NotNull Number sampleRate
    ) throws IOException {
        // Device, session and sequence number travel as query parameters, not in the body.
        List<QueryParam> params = ListFactory.listOf(new QueryParam[]{
                new QueryParam("device_id", deviceId),
                new QueryParam("session_id", String.valueOf(sessionId)),
                new QueryParam("seq_number", String.valueOf(atomicSequence)),
                new QueryParam("mobile_translation", "false")
        });

        // The body is {"version":2,"events":[...]}. X-Client-Version repeats this 2, so change
        // both together.
        String payload = GSON.toJson(MapFactory.mapOf(
                PairFactory.create("version", 2),
                PairFactory.create("events", events)
        ));

        Map<String, String> headers = MapFactory.mapOf(
                PairFactory.create("Content-Type", "application/json"),
                PairFactory.create("Accept", "*/*"),
                PairFactory.create("Authorization", "Bearer " + apiKey),
                PairFactory.create("X-Client-Version", String.valueOf(2)),
                PairFactory.create("X-Client-Bundle-Id", packageName),
                PairFactory.create("X-Client-Sample-Rate", sampleRate.toString()),
                PairFactory.create("X-Client-Library", library),
                PairFactory.create("X-Client-Platform", "Android"),
                PairFactory.create("X-Client-Diagnostics", new String(Base64.encode(
                        diagnosticsStr.getBytes(Charset.forName("UTF-8")),
                        Base64.NO_WRAP
                ), StandardCharsets.UTF_8))
        );

        HttpRequest3 request = new HttpRequest3("POST", serverUrl, payload, headers, params, logger);
        // Any IOException from execute reaches the caller.
        return request.execute();
    }
}
