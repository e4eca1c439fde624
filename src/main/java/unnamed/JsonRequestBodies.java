/*
 * Builds HTTP request bodies tagged with the JSON media type, either by serializing an object with
 * GsonHelper or from the text of a Gson JsonElement.
 */
package unnamed;

import com.google.gson.JsonElement;

/**
 * RequestBody bodies sent with the "application/json" media type.
 */
public final class JsonRequestBodies {
    public static final ContentType JSON_MEDIA_TYPE = ContentType.parse("application/json");

    public static RequestBody fromObject(Object object) {
        return RequestBody.create(JSON_MEDIA_TYPE, GsonHelper.toJson(object));
    }

    public static RequestBody fromJsonElement(JsonElement element) {
        return RequestBody.create(JSON_MEDIA_TYPE, element.toString());
    }
}
