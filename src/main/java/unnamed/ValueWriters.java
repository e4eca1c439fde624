/*
 * Supplies writers that feed ContentValues and Gson JsonElement values into a JsonBuilder, exposed
 * both as static methods and as BiConsumer method references.
 */
package unnamed;

import android.content.ContentValues;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public final class ValueWriters {

    /**
     * Writer for {@linkplain ContentValues}.
     */
    public static BiConsumer<JsonBuilder, ContentValues> contentValuesWriter() {
        return ValueWriters::writeContentValues;
    }

    /**
     * Writer for {@linkplain JsonElement}.
     */
    public static BiConsumer<JsonBuilder, JsonElement> jsonElementWriter() {
        return ValueWriters::writeJsonElement;
    }

    public static void writeContentValues(JsonBuilder builder, ContentValues values) throws Exception {
        // ContentValues are written as key/value entries taken from valueSet.
        builder.writeEntries(values.valueSet().iterator());
    }

    public static void writeJsonElement(JsonBuilder builder, JsonElement element) throws Exception {
        // Dispatches on the element kind: objects become entries, arrays are passed whole,
        // primitives map to boolean, number or string, and JSON null goes to writeNull.
        if (element.isJsonObject()) {
            builder.writeEntries(element.getAsJsonObject().entrySet().iterator());
        } else if (element.isJsonArray()) {
            builder.writeArray(element.getAsJsonArray());
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                builder.writeBoolean(primitive.getAsBoolean());
            } else if  (primitive.isNumber()) {
                builder.writeNumber(primitive.getAsNumber());
            } else {
                // Any primitive that is neither boolean nor number is written in its string form.
                builder.writeString(primitive.getAsString());
            }
        } else if (element.isJsonNull()) {
            builder.writeNull();
        }
    }
}
