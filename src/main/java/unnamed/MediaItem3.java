/*
 * Holds an optional size, location and capture time for a media item and converts it to and from
 * JSON. When it is not nested, deserialization reads a type tag and hands the photo and video tags
 * to those subtypes' serializers; otherwise it reads the plain fields. Serialization mirrors this
 * by checking the runtime subclass first. After each deserialization, the result and its JSON form
 * are passed to a class handler registry. Equality compares all three fields and requires the
 * exact same class.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class MediaItem3 {

	public final Dimensions dimensions;
	public final Location2 location;
	public final Date timeTaken;

	public static class MediaItem3Serializer extends BaseSerializer<MediaItem3> {
		public static final MediaItem3Serializer instance = new MediaItem3Serializer();

		@Override
		public MediaItem3 deserialize(JsonParser parser, boolean nested) throws IOException, SourcedException {
			String tag = null;

			if (!nested) {
				JsonAdapter2.expectStartObject(parser);
				tag = TaggedUnionAdapter.readTag(parser);
				// An empty tag counts as no tag, so the object is read as a plain item.
				if ("".equals(tag)) tag = null;
			}

			final MediaItem3 res;

			if (tag == null) {
				Dimensions dimensions = null;
				Location2 location = null;
				Date timeTaken = null;
				// Reads fields until the current token is no longer a field name. Unknown fields
				// are skipped, and fields that are absent stay null.
				while (parser.currentToken() == JsonToken2.FIELD_NAME) {
					String name = parser.currentName();
					parser.nextToken();
					if ("dimensions".equals(name)) {
						dimensions = Adapters.optionalOf(Dimensions.Serializer.INSTANCE)
						    .read(parser);
					} else if ("location".equals(name)) {
						location = Adapters.optionalOf(Location2.Serializer.INSTANCE)
						    .read(parser);
					} else if ("time_taken".equals(name)) {
						timeTaken = Adapters.nullableOf(Adapters.dateAdapter())
						    .read(parser);
					} else {
						JsonAdapter2.skipValue(parser);
					}
				}
				res = new MediaItem3(dimensions, location, timeTaken);
			} else if ("".equals(tag)) {
				res = instance.deserialize(parser, true);
			} else if ("photo".equals(tag)) {
				res = Photo.PhotoSerializer.INSTANCE.deserialize(parser, true);
			} else if ("video".equals(tag)) {
				res = VideoMetadata.VideoMetadataSerializer.instance.deserialize(parser, true);
			} else {
				// Any other tag stops deserialization with an exception that names the tag.
				throw new SourcedException(parser, "No subtype found that matches tag: \"" + tag + "\"");
			}

			// Only the outermost call consumes the closing brace; nested calls leave it to their
			// caller.
			if (!nested) {
				JsonAdapter2.expectEndObject(parser);
			}

			// Runs for subtype results too, and each call serializes the object again to produce
			// the JSON for the dispatch.
			ClassHandlerRegistry.dispatch(res, res.toJson());

			return res;
		}

		@Override
		public void serialize(MediaItem3 value, JsonGenerator generator, boolean nested) throws IOException, PayloadException {
			// Subtypes are handed off before any brace is written, so their serializers write the
			// whole object.
			if (value instanceof Photo) {
				Photo.PhotoSerializer.INSTANCE.serialize((Photo) value, generator, nested);
				return;
			}

			if (value instanceof VideoMetadata) {
				VideoMetadata.VideoMetadataSerializer.instance.serialize((VideoMetadata) value, generator, nested);
				return;
			}

			if (!nested) {
				generator.writeStartObject();
			}

			// Null fields are left out entirely instead of being written as JSON null.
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

			if (!nested) {
				generator.writeEndObject();
			}
		}

	}

	/**
	 * Differs from toString only in the flag passed to the serializer's toJson.
	 */
	public String toJson() {
		return MediaItem3Serializer.instance.toJson(this, true);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (obj == null) return false;
		// The classes must match exactly, so a Photo never equals a plain MediaItem3, even when
		// the fields are the same.
		if (!obj.getClass().equals(this.getClass())) return false;
		MediaItem3 that = (MediaItem3) obj;
		// Compares each field in a null-safe way: two nulls are equal, and one null against a
		// non-null value is unequal.
		return (this.dimensions == that.dimensions || (this.dimensions != null && this.dimensions.equals(that.dimensions)))
		    && (this.location == that.location || (this.location != null && this.location.equals(that.location)))
		    && (this.timeTaken == that.timeTaken || (this.timeTaken != null && this.timeTaken.equals(that.timeTaken)));
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] {this.dimensions, this.location, this.timeTaken});
	}

	@Override
	public String toString() {
		return MediaItem3Serializer.instance.toJson(this, false);
	}

	public MediaItem3(Dimensions dimensions, Location2 location, Date timeTaken) {
		super();
		this.dimensions = dimensions;
		this.location = location;
		// Stores the value returned by CoreUtils.truncateToSeconds rather than the argument, so
		// equals, hashCode and JSON output all see the converted date.
		this.timeTaken = CoreUtils.truncateToSeconds(timeTaken);
	}

	public MediaItem3() {
		this(null, null, null);
	}
}
