package unnamed;

import com.google.gson.JsonElement;

/**
 * Request bodies sent with the "application/json" media type.
 */
public final class JsonRequestBodies {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");

    public static Request fromObject(Object object) {
        return Request.create(JSON_MEDIA_TYPE, GsonHelper.toJson(object));
    }

    /**
     * toString of a JsonElement gives its JSON text.
     */
    public static Request fromJsonElement(JsonElement element) {
        return Request.create(JSON_MEDIA_TYPE, element.toString());
    }
}
