package unnamed;

import java.io.IOException;

/**
 * Where a photo or video was taken, in degrees, as the media metadata's "location" object holds it.
 */
public class Location2 {
    public final double latitude;
    public final double longitude;

    public Location2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Location2)) {
            return false;
        }
        Location2 that = (Location2) other;
        return latitude == that.latitude && longitude == that.longitude;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude + 0.0) + Double.hashCode(longitude + 0.0);
    }

    public static class Serializer extends BaseSerializer<Location2> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public Location2 deserialize(JsonParser parser, boolean nested) throws IOException, SourcedException {
            if (!nested) {
                expectStartObject(parser);
            }
            Double latitude = null;
            Double longitude = null;
            // Unknown fields are skipped; both coordinates are required.
            while (parser.currentToken() == JsonToken2.FIELD_NAME) {
                String name = parser.currentName();
                parser.nextToken();
                if ("latitude".equals(name)) {
                    latitude = Adapters.doubleAdapter().read(parser);
                } else if ("longitude".equals(name)) {
                    longitude = Adapters.doubleAdapter().read(parser);
                } else {
                    skipValue(parser);
                }
            }
            if (latitude == null || longitude == null) {
                throw new SourcedException(parser, "Required field missing: " + (latitude == null ? "latitude" : "longitude"));
            }
            if (!nested) {
                expectEndObject(parser);
            }
            return new Location2(latitude, longitude);
        }

        @Override
        public void serialize(Location2 value, JsonGenerator generator, boolean nested) throws IOException, PayloadException {
            if (!nested) {
                generator.writeStartObject();
            }
            generator.writeFieldName("latitude");
            generator.D(value.latitude);
            generator.writeFieldName("longitude");
            generator.D(value.longitude);
            if (!nested) {
                generator.writeEndObject();
            }
        }
    }
}
