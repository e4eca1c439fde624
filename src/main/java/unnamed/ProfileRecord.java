package unnamed;

import com.google.gson.JsonObject;

/**
 * A record that waits in AnalyticsDbHelper's table until it is sent: its type, its content as
 * JSON text, and the row id that the insert gives it (-1 until then, or when the insert fails).
 */
public final class ProfileRecord {
    public long id;
    public final String type;
    public final String content;

    public ProfileRecord(Long id, String type, String content) {
        this.id = id;
        this.type = type;
        this.content = content;
    }

    /** A new record of the given type whose content holds the id and the five parts by name. */
    public ProfileRecord(String id, String type, JsonObject traits, JsonObject meta,
                         JsonObject context, JsonObject extras, JsonObject original) {
        this(-1L, type, buildContent(id, traits, meta, context, extras, original).toString());
    }

    public static JsonObject buildContent(String id, JsonObject traits, JsonObject meta,
                                          JsonObject context, JsonObject extras, JsonObject original) {
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.add("traits", traits);
        content.add("meta", meta);
        content.add("context", context);
        content.add("extras", extras);
        content.add("original", original);
        return content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
