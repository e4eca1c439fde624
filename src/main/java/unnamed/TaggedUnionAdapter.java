/*
 * Base for adapters of tagged JSON unions. readTag returns null unless w() is FIELD_NAME and p()
 * equals ".tag"; otherwise it calls J(), reads the string value and calls J() again. writeTag
 * writes nothing for a null tag.
 */
package unnamed;

import java.io.IOException;

public abstract class TaggedUnionAdapter<T> extends JsonAdapter2<T> {
    public static boolean isTagField(JsonParser jsonParser) throws IOException, SourcedException {
        return jsonParser.w() == JsonToken2.FIELD_NAME && ".tag".equals(jsonParser.p());
    }

    public static String readTag(JsonParser jsonParser) throws IOException, SourcedException {
        if (!isTagField(jsonParser)) {
            return null;
        }
        jsonParser.J();
        String tag = getStringValue(jsonParser);
        jsonParser.J();
        return tag;
    }

    public void writeTag(String tag, JsonGenerator jsonGenerator) throws IOException, PayloadException {
        if (tag != null) {
            jsonGenerator.X(".tag", tag);
        }
    }
}
