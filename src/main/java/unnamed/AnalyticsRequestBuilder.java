/*
 * Sends a batch of analytics events as one POST request. Device, session and sequence numbers go
 * into the query string, and the events are wrapped with a version number into a JSON body. The
 * API key, client details and Base64-encoded diagnostics go into headers. All of these and the
 * logger are handed to HttpRequest3; its execute() result is returned, and any IOException passes
 * to the caller.
 */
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

public final class AnalyticsRequestBuilder {
    public final AnalyticsLogger logger;
    /**
     * A single Gson instance serializes every payload; Gson instances are thread-safe, so
     * concurrent calls can share it.
     */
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
        // Arrays.asList yields a fixed-size list; the session id and sequence number are sent as
        // their decimal strings.
        List<QueryParam> params = java.util.Arrays.asList(new QueryParam[]{
                new QueryParam("device_id", deviceId),
                new QueryParam("session_id", String.valueOf(sessionId)),
                new QueryParam("seq_number", String.valueOf(atomicSequence)),
                new QueryParam("mobile_translation", "false")
        });

        // The body has the shape {"version":2,"events":[...]}, with each element of events
        // serialized by Gson as it stands.
        String payload = GSON.toJson(kotlin.collections.MapsKt.mapOf(
                kotlin.TuplesKt.to("version", 2),
                kotlin.TuplesKt.to("events", events)
        ));

        // The diagnostics value is Base64 text, which is pure ASCII, so reading its bytes back as
        // UTF-8 loses nothing. NO_WRAP keeps it on one line, as a header value needs; for example
        // a diagnostics string of {} becomes e30=.
        Map<String, String> headers = kotlin.collections.MapsKt.mapOf(
                kotlin.TuplesKt.to("Content-Type", "application/json"),
                kotlin.TuplesKt.to("Accept", "*/*"),
                kotlin.TuplesKt.to("Authorization", "Bearer " + apiKey),
                kotlin.TuplesKt.to("X-Client-Version", String.valueOf(2)),
                kotlin.TuplesKt.to("X-Client-Bundle-Id", packageName),
                kotlin.TuplesKt.to("X-Client-Sample-Rate", sampleRate.toString()),
                kotlin.TuplesKt.to("X-Client-Library", library),
                kotlin.TuplesKt.to("X-Client-Platform", "Android"),
                kotlin.TuplesKt.to("X-Client-Diagnostics", new String(Base64.encode(
                        diagnosticsStr.getBytes(Charset.forName("UTF-8")),
                        Base64.NO_WRAP
                ), StandardCharsets.UTF_8))
        );

        HttpRequest3 request = new HttpRequest3("POST", serverUrl, payload, headers, params, logger);
        return request.execute();
    }
}
