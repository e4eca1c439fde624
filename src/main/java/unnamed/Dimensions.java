package unnamed;

import java.io.IOException;

/**
 * The pixel size of a photo or video, as the media metadata's "dimensions" object holds it.
 */
public class Dimensions {
    public final long height;
    public final long width;

    public Dimensions(long height, long width) {
        this.height = height;
        this.width = width;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Dimensions)) {
            return false;
        }
        Dimensions that = (Dimensions) other;
        return height == that.height && width == that.width;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(height) + Long.hashCode(width);
    }

    public static class Serializer extends BaseSerializer<Dimensions> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public Dimensions deserialize(JsonParser parser, boolean nested) throws IOException, SourcedException {
            if (!nested) {
                expectStartObject(parser);
            }
            Long height = null;
            Long width = null;
            // Unknown fields are skipped; both sizes are required.
            while (parser.currentToken() == JsonToken2.FIELD_NAME) {
                String name = parser.currentName();
                parser.nextToken();
                if ("height".equals(name)) {
                    height = Adapters.longAdapter().read(parser);
                } else if ("width".equals(name)) {
                    width = Adapters.longAdapter().read(parser);
                } else {
                    skipValue(parser);
                }
            }
            if (height == null || width == null) {
                throw new SourcedException(parser, "Required field missing: " + (height == null ? "height" : "width"));
            }
            if (!nested) {
                expectEndObject(parser);
            }
            return new Dimensions(height, width);
        }

        @Override
        public void serialize(Dimensions value, JsonGenerator generator, boolean nested) throws IOException, PayloadException {
            if (!nested) {
                generator.writeStartObject();
            }
            generator.writeFieldName("height");
            Adapters.longAdapter().write(value.height, generator);
            generator.writeFieldName("width");
            Adapters.longAdapter().write(value.width, generator);
            if (!nested) {
                generator.writeEndObject();
            }
        }
    }
}
