package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class VideoMetadata extends MediaInfo {
    public final Long duration;

    public VideoMetadata(Dimensions dimensions, GeoLocation location, Date timeTaken, Long duration) {
        super(dimensions, location, timeTaken);
        this.duration = duration;
    }

    public VideoMetadata() {
        this(null, null, null, null);
    }

    @Override
    public String toJson() {
        return VideoMetadataSerializer.instance.writeToString(this, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj.getClass().equals(this.getClass())) {
            final VideoMetadata other = (VideoMetadata)obj;
            // Fields are compared null-tolerantly. Only the exact same class can be equal, so
            // subclass instances never match.
            return  ((this.dimensions == other.dimensions) || (this.dimensions != null && this.dimensions.equals(other.dimensions)))
                    && ((this.location == other.location) || (this.location != null && this.location.equals(other.location)))
                    && ((this.timeTaken == other.timeTaken) || (this.timeTaken != null && this.timeTaken.equals(other.timeTaken)))
                    && ((this.duration == other.duration) || (this.duration != null && this.duration.equals(other.duration)));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only duration is hashed here. The inherited fields come through super.hashCode().
        int result = Arrays.hashCode(new Object[] {
                this.duration
        });
        return 31 * super.hashCode() + result;
    }

    @Override
    public String toString() {
        return VideoMetadataSerializer.instance.writeToString(this, false);
    }

    public static class VideoMetadataSerializer extends BaseSerializer<VideoMetadata> {
        public static final VideoMetadataSerializer instance = new VideoMetadataSerializer();

        @Override
        public VideoMetadata deserialize(JsonInput jp, boolean collapsed) throws IOException, SourcedException {
            String tag = null;
            // In collapsed mode no brace or tag is read here. Otherwise an absent tag or "video"
            // is accepted and any other tag fails.
            if (!collapsed) {
                StructReading.expectStartObject(jp);
                tag = TagReading.readTag(jp);
                if ("video".equals(tag)) {
                    tag = null;
                }
            }

            if (tag != null) {
                throw new SourcedException(jp, "No subtype found that matches tag: \"" + tag + "\"");
            } else {
                Dimensions dimensions = null;
                GeoLocation location = null;
                Date timeTaken = null;
                Long duration = null;

                // Each branch must consume its whole value so the loop lands on the next field
                // name or the closing token. Unknown fields are skipped.
                while(jp.currentToken() == JsonTokenKind.FIELD_NAME) {
                    String name = jp.currentName();
                    // Moves from the field name to its value.
                    jp.nextToken();
                    if ("dimensions".equals(name)) {
                        dimensions = (Dimensions)Adapters.nullableStruct(Dimensions.DimensionsSerializer.instance).read(jp);
                    } else if ("location".equals(name)) {
                        location = (GeoLocation)Adapters.nullableStruct(GeoLocation.GeoLocationSerializer.instance).read(jp);
                    } else if ("time_taken".equals(name)) {
                        timeTaken = (Date)Adapters.nullable(Adapters.timestamp()).read(jp);
                    } else if ("duration".equals(name)) {
                        duration = (Long)Adapters.nullable(Adapters.longValue()).read(jp);
                    } else {
                        StructReading.skipValue(jp);
                    }
                }

                // Fields that were absent stay null.
                VideoMetadata value = new VideoMetadata(dimensions, location, timeTaken, duration);
                if (!collapsed) {
                    StructReading.expectEndObject(jp);
                }

                // Every deserialized value is recorded together with its JSON form.
                ClassHandlerRegistry.record(value, value.toJson());
                return value;
            }
        }

        @Override
        public void serialize(VideoMetadata value, JsonOutput g, boolean collapsed) throws IOException, PayloadException {
            if (!collapsed) {
                g.writeStartObject();
            }

            // The tag is written in both modes.
            writeTag("video", g);
            // Null fields are left out rather than written as null. Deserialize turns absence back
            // into null.
            if (value.dimensions != null) {
                g.writeFieldName("dimensions");
                Adapters.nullableStruct(Dimensions.DimensionsSerializer.instance).write(value.dimensions, g);
            }

            if (value.location != null) {
                g.writeFieldName("location");
                Adapters.nullableStruct(GeoLocation.GeoLocationSerializer.instance).write(value.location, g);
            }

            if (value.timeTaken != null) {
                g.writeFieldName("time_taken");
                Adapters.nullable(Adapters.timestamp()).write(value.timeTaken, g);
            }

            if (value.duration != null) {
                g.writeFieldName("duration");
                Adapters.nullable(Adapters.longValue()).write(value.duration, g);
            }

            if (!collapsed) {
                g.writeEndObject();
            }

        }
    }
}
