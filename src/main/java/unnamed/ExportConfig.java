/*
 * Holds one optional exportAs string and converts it to and from JSON through the nested
 * Serializer singleton. toJson and toString both delegate to Serializer.INSTANCE and differ only
 * in the boolean they pass. equals and hashCode depend only on exportAs, with two nulls counting
 * as equal. Deserializing reads an object, rejects any type tag, takes the "export_as" field and
 * skips the rest. It then hands the new instance and its JSON to ClassHandlerRegistry.dispatch
 * before returning it.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class ExportConfig {
    public final String exportAs;

    public ExportConfig(String exportAs) {
        this.exportAs = exportAs;
    }

    public String toJson() {
        return Serializer.INSTANCE.serialize(this, true);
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
            ExportConfig o = (ExportConfig) other;
            // The reference comparison covers the same string object and the both-null case.
            // equals handles the rest, so null and a non-null value are never equal.
            return this.exportAs == o.exportAs || (this.exportAs != null && this.exportAs.equals(o.exportAs));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals. Arrays.hashCode over one element gives 31 plus that element's
        // hash, so a null exportAs always hashes to 31.
        return Arrays.hashCode(new Object[]{this.exportAs});
    }

    @Override
    public String toString() {
        return Serializer.INSTANCE.serialize(this, false);
    }

    public ExportConfig() {
        // The no-arg form leaves exportAs null, and serialize then writes no field at all.
        this(null);
    }

    public static class Serializer extends BaseSerializer<ExportConfig> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public ExportConfig deserialize(JsonParser reader, boolean isNative) throws IOException, SourcedException {
            String tag;
            String exportAs = null;
            // In non-native mode the reader must be at an object start and may carry a tag. In
            // native mode the caller has already entered the object, so no tag is read.
            if (!isNative) {
                JsonAdapter2.expectStartObject(reader);
                tag = TaggedUnionAdapter.readTag(reader);
            } else {
                tag = null;
            }
            if (tag != null) {
                // ExportConfig has no subtypes, so any tag that is present is rejected.
                throw new SourcedException(reader, "No subtype found that matches tag: \"" + tag + "\"");
            }
            // Loops while the current token is a field name. Unknown fields are skipped, and a
            // repeated "export_as" keeps its last value.
            while (reader.currentToken() == JsonToken2.FIELD_NAME) {
                String fieldName = reader.currentName();
                reader.nextToken();
                if ("export_as".equals(fieldName)) {
                    exportAs = (String) Adapters.nullableOf(Adapters.stringAdapter()).read(reader);
                } else {
                    JsonAdapter2.skipValue(reader);
                }
            }
            ExportConfig config = new ExportConfig(exportAs);
            if (!isNative) {
                JsonAdapter2.expectEndObject(reader);
            }
            // Each parsed instance is serialized again so its JSON can be dispatched. This adds a
            // serialize call to every deserialize.
            ClassHandlerRegistry.dispatch(config, config.toJson());
            return config;
        }

        @Override
        public void serialize(ExportConfig value, JsonGenerator writer, boolean isNative) throws IOException, PayloadException {
            if (!isNative) {
                writer.writeStartObject();
            }
            // A null exportAs is left out rather than written as JSON null. Reading that output
            // back still gives null, so round trips stay equal.
            if (value.exportAs != null) {
                writer.writeFieldName("export_as");
                Adapters.nullableOf(Adapters.stringAdapter()).write(value.exportAs, writer);
            }
            if (!isNative) {
                writer.writeEndObject();
            }
        }
    }
}
