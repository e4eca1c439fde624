/*
 * Video metadata that adds an optional duration to the dimensions, location and time taken held by
 * MediaItem3. A nested serializer converts it to and from a JSON object tagged "video", and both
 * toJson and toString go through its shared instance, differing only in the boolean flag.
 * Deserialization reads known fields in any order, skips unknown ones, and passes each built value
 * to ClassHandlerRegistry.dispatch together with its JSON.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class VideoMetadata extends MediaItem3 {
    public final Long duration;

    public VideoMetadata(Dimensions dimensions, Location2 location, Date timeTaken, Long duration) {
        super(dimensions, location, timeTaken);
        this.duration = duration;
    }

    public VideoMetadata() {
        this(null, null, null, null);
    }

    @Override
    public String toJson() {
        return VideoMetadataSerializer.instance.toJson(this, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj.getClass().equals(this.getClass())) {
            final VideoMetadata other = (VideoMetadata)obj;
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
        // Hash is 31 * super.hashCode() + Arrays.hashCode([duration]); a null duration gives an
        // array hash of 31.
        int result = Arrays.hashCode(new Object[] {
                this.duration
        });
        return 31 * super.hashCode() + result;
    }

    @Override
    public String toString() {
        return VideoMetadataSerializer.instance.toJson(this, false);
    }

    public static class VideoMetadataSerializer extends BaseSerializer<VideoMetadata> {
        public static final VideoMetadataSerializer instance = new VideoMetadataSerializer();

        @Override
        public VideoMetadata deserialize(JsonParser jp, boolean collapsed) throws IOException, SourcedException {
            String tag = null;
            if (!collapsed) {
                JsonAdapter2.expectStartObject(jp);
                tag = TaggedUnionAdapter.readTag(jp);
                if ("video".equals(tag)) {
                    tag = null;
                }
            }

            if (tag != null) {
                throw new SourcedException(jp, "No subtype found that matches tag: \"" + tag + "\"");
            } else {
                Dimensions dimensions = null;
                Location2 location = null;
                Date timeTaken = null;
                Long duration = null;

                // Fields that are absent stay null, and values under unrecognised names are
                // skipped so extra fields do not stop parsing.
                while(jp.currentToken() == JsonToken2.FIELD_NAME) {
                    String name = jp.currentName();
                    jp.nextToken();
                    if ("dimensions".equals(name)) {
                        dimensions = (Dimensions)Adapters.optionalOf(Dimensions.Serializer.INSTANCE).read(jp);
                    } else if ("location".equals(name)) {
                        location = (Location2)Adapters.optionalOf(Location2.Serializer.INSTANCE).read(jp);
                    } else if ("time_taken".equals(name)) {
                        timeTaken = (Date)Adapters.nullableOf(Adapters.dateAdapter()).read(jp);
                    } else if ("duration".equals(name)) {
                        duration = (Long)Adapters.nullableOf(Adapters.longAdapter()).read(jp);
                    } else {
                        JsonAdapter2.skipValue(jp);
                    }
                }

                VideoMetadata value = new VideoMetadata(dimensions, location, timeTaken, duration);
                if (!collapsed) {
                    JsonAdapter2.expectEndObject(jp);
                }

                ClassHandlerRegistry.dispatch(value, value.toJson());
                return value;
            }
        }

        @Override
        public void serialize(VideoMetadata value, JsonGenerator g, boolean collapsed) throws IOException, PayloadException {
            if (!collapsed) {
                g.writeStartObject();
            }

            writeTag("video", g);
            if (value.dimensions != null) {
                g.writeFieldName("dimensions");
                Adapters.optionalOf(Dimensions.Serializer.INSTANCE).write(value.dimensions, g);
            }

            if (value.location != null) {
                g.writeFieldName("location");
                Adapters.optionalOf(Location2.Serializer.INSTANCE).write(value.location, g);
            }

            if (value.timeTaken != null) {
                g.writeFieldName("time_taken");
                Adapters.nullableOf(Adapters.dateAdapter()).write(value.timeTaken, g);
            }

            if (value.duration != null) {
                g.writeFieldName("duration");
                Adapters.nullableOf(Adapters.longAdapter()).write(value.duration, g);
            }

            if (!collapsed) {
                g.writeEndObject();
            }

        }
    }
}
