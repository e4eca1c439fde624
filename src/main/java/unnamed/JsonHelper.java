package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads and writes JSON through the app's shared Gson instance.
 */
public final class JsonHelper {

    public static Gson gson() {
        return GsonHelper.GsonHolder.GSON;
    }

    public static String toJson(Object value) {
        return gson().toJson(value);
    }

    /** A null or empty json gives null. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return json == null || json.isEmpty() ? null : gson().fromJson(json, clazz);
    }

    public static <T> T fromJson(Reader reader, Class<T> clazz) {
        return gson().fromJson(reader, clazz);
    }

    /** Reads the body of a response; an empty body gives null. */
    public static <T> T fromJson(ApiResponseBody body, Class<T> clazz) {
        return fromJson(body.charStream(), clazz);
    }

    /** Text that is no JSON of that type is an IOException, as AccountStatus.fromJson's callers expect. */
    public static <T> T fromString(String json, Class<T> clazz) throws IOException {
        try {
            return fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The string under key, or fallback when the key is missing or null. */
    public static String optString(JSONObject json, String key, String fallback) {
        return json.isNull(key) ? fallback : json.optString(key, fallback);
    }
}
