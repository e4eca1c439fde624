/*
 * Models a photo with optional dimensions, location and time taken, and converts it to and from
 * JSON through a single shared serializer. toJson and toString both go through that serializer,
 * differing only in the boolean passed. Deserializing builds a photo from named fields and hands
 * it, with its JSON, to a registry dispatch before returning it.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public class Photo extends MediaItem3 {

  public Photo(Dimensions dimensions, Location2 location, Date timeTaken) {
    super(dimensions, location, timeTaken);
  }

  @Override
  public String toJson() {
    return PhotoSerializer.INSTANCE.toJson(this, true);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (other.getClass().equals(getClass())) {
      Photo that = (Photo)other;
      // Each field matches when both sides are null or equals agrees, so two photos with no fields
      // set are equal.
      return (this.dimensions == that.dimensions || (this.dimensions != null && this.dimensions.equals(that.dimensions)))
          && (this.location == that.location || (this.location != null && this.location.equals(that.location)))
          && (this.timeTaken == that.timeTaken || (this.timeTaken != null && this.timeTaken.equals(that.timeTaken)));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Depends only on the runtime class, so photos that are equal under equals always share a
    // hash, whatever their fields.
    return getClass().toString().hashCode();
  }

  @Override
  public String toString() {
    return PhotoSerializer.INSTANCE.toJson(this, false);
  }

  public Photo() {
    this(null, null, null);
  }

  public static class PhotoSerializer extends BaseSerializer<Photo> {

    public static final PhotoSerializer INSTANCE = new PhotoSerializer();

    @Override
    public Photo deserialize(JsonParser parser, boolean clean) throws IOException, SourcedException {
      String matchedTag = null;
      // Outside clean mode the object must open and carry a tag; a tag other than "photo" throws,
      // while "photo" clears matchedTag.
      if (!clean) {
        JsonAdapter2.expectStartObject(parser);
        String tagValue = TaggedUnionAdapter.readTag(parser);
        matchedTag = "photo".equals(tagValue) ? null : tagValue;
      }
      if (matchedTag != null) {
        throw new SourcedException(parser, "No subtype found that matches tag: \"" + matchedTag + "\"");
      }
      Dimensions dimensions = null;
      Location2 location = null;
      Date timeTaken = null;
      // Reads fields in any order; unknown names are skipped, and a field absent from the input
      // leaves its value null.
      while (parser.currentToken() == JsonToken2.FIELD_NAME) {
        String fieldName = parser.currentName();
        parser.nextToken();
        if ("dimensions".equals(fieldName)) {
          dimensions = (Dimensions)Adapters.optionalOf(Dimensions.Serializer.INSTANCE).read(parser);
          continue;
        }
        if ("location".equals(fieldName)) {
          location = (Location2)Adapters.optionalOf(Location2.Serializer.INSTANCE).read(parser);
          continue;
        }
        if ("time_taken".equals(fieldName)) {
          timeTaken = (Date)Adapters.nullableOf(Adapters.dateAdapter()).read(parser);
          continue;
        }
        JsonAdapter2.skipValue(parser);
      }
      Photo value = new Photo(dimensions, location, timeTaken);
      if (!clean) {
        JsonAdapter2.expectEndObject(parser);
      }
      // toJson runs serialization again here, so every read re-serializes the new photo once.
      ClassHandlerRegistry.dispatch(value, value.toJson());
      return value;
    }

    @Override
    public void serialize(Photo value, JsonGenerator generator, boolean clean) throws IOException, PayloadException {
      if (!clean) {
        generator.writeStartObject();
      }
      // The tag is written in clean mode too; only the enclosing object braces depend on clean.
      writeTag("photo", generator);
      // Null fields are omitted rather than written as JSON null.
      if (value.dimensions != null) {
        generator.writeFieldName("dimensions");
        Adapters.optionalOf(Dimensions.Serializer.INSTANCE).write(value.dimensions, generator);
      }
      if (value.location != null) {
        generator.writeFieldName("location");
        Adapters.optionalOf(Location2.Serializer.INSTANCE).write(value.location, generator);
      }
      if (value.timeTaken != null) {
        generator.writeFieldName("time_taken");
        Adapters.nullableOf(Adapters.dateAdapter()).write(value.timeTaken, generator);
      }
      if (!clean) {
        generator.writeEndObject();
      }
    }
  }
}
