package unnamed;

/**
 * A request body that carries an object as JSON, written by the app's shared Gson.
 */
public final class JsonBody {

    private JsonBody() {
    }

    public static RequestBody of(Object value) {
        return RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, JsonHelper.toJson(value));
    }
}
