/*
 * A tagged union of path lookup errors, with a JSON form. Every tag except MALFORMED_PATH has a
 * shared constant instance; malformedPath builds a new instance carrying an optional string.
 * equals compares the tags, and compares the strings as well for MALFORMED_PATH. The Serializer
 * writes the value-free tags as bare JSON strings and malformed_path as an object holding the tag
 * and a field. When reading it accepts both forms, and it maps an unknown tag to OTHER. toString
 * returns the serializer's JSON.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class PathLookupError  {

    // union PathLookupError
    public Tag tag;

    // optional String
    public String malformedPathValue;

    // void not_found
    public static final PathLookupError NOT_FOUND = new PathLookupError().withTag(Tag.NOT_FOUND);

    // void not_file
    public static final PathLookupError NOT_FILE = new PathLookupError().withTag(Tag.NOT_FILE);

    // void not_folder
    public static final PathLookupError NOT_FOLDER = new PathLookupError().withTag(Tag.NOT_FOLDER);

    // void restricted_content
    public static final PathLookupError RESTRICTED_CONTENT = new PathLookupError().withTag(Tag.RESTRICTED_CONTENT);

    // void other
    public static final PathLookupError OTHER = new PathLookupError().withTag(Tag.OTHER);

    // void locked
    public static final PathLookupError LOCKED = new PathLookupError().withTag(Tag.LOCKED);

    // void unsupported_content_type
    public static final PathLookupError UNSUPPORTED_CONTENT_TYPE = new PathLookupError().withTag(Tag.UNSUPPORTED_CONTENT_TYPE);

    /**
     * Return a malformed path error.
     */
    public static PathLookupError malformedPath(String malformedPathValue) {
        // A null string is allowed; the result then equals emptyMalformedPath().
        return new PathLookupError().withTagAndValue(Tag.MALFORMED_PATH, malformedPathValue);
    }

    /**
     * Default instance, where {@link #tag} corresponds to <code>malformed_path</code>, and {@link
     * #malformedPathValue} is {@code null}.
     */
    public static PathLookupError emptyMalformedPath() {
        return malformedPath(null);
    }

    /**
     * Returns the malformed path value of the given instance.
     */
    public static String getMalformedPathValue(PathLookupError instance) {
        // Reads the field whatever the tag is, so for instances built with withTag it returns
        // null.
        return instance.malformedPathValue;
    }

    /**
     * Discriminating tag type for {@link PathLookupError}.
     */
    public enum Tag {
        MALFORMED_PATH,
        NOT_FOUND,
        NOT_FILE,
        NOT_FOLDER,
        RESTRICTED_CONTENT,
        UNSUPPORTED_CONTENT_TYPE,
        LOCKED,
        OTHER
    }

    /**
     * Ignores the state of this instance and returns a fresh instance with only the tag set,
     * leaving the string null. The shared constants are built this way.
     */
    public final PathLookupError withTag(Tag tag) {
        PathLookupError result = new PathLookupError();
        result.tag = tag;
        return result;
    }

    /**
     * Like withTag, but it also stores the string, whichever tag is passed.
     */
    public final PathLookupError withTagAndValue(Tag tag, String malformedPathValue) {
        PathLookupError result = new PathLookupError();
        result.tag = tag;
        result.malformedPathValue = malformedPathValue;
        return result;
    }

    /**
     * Returns the tag for this union.
     */
    public Tag getTag() {
        return tag;
    }

    @Override
    public int hashCode() {
        // Hashes both fields, so two malformed-path errors with equal strings, or with both
        // strings null, hash alike.
        return java.util.Arrays.hashCode(new Object[] {tag, malformedPathValue});
    }

    /**
     * Returns {@code true} if the o is another instance of {@code PathLookupError} with equal state,
     * otherwise {@code false}.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        } else if (o instanceof PathLookupError) {
            PathLookupError other = (PathLookupError) o;
            // Different tags are never equal. For the same tag, only malformed_path goes on to
            // compare the strings.
            if (tag != other.tag) {
                return false;
            }
            switch (tag) {
                case MALFORMED_PATH:
                    // be careful with == and != for Strings
                    return ((malformedPathValue == other.malformedPathValue) || (malformedPathValue != null && malformedPathValue.equals(other.malformedPathValue)));
                case NOT_FOUND: // fall-through
                case NOT_FILE: // fall-through
                case NOT_FOLDER: // fall-through
                case RESTRICTED_CONTENT: // fall-through
                case UNSUPPORTED_CONTENT_TYPE: // fall-through
                case LOCKED: // fall-through
                case OTHER:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Gives the serializer's JSON form; for example, NOT_FOUND prints as the JSON string
        // "not_found".
        return Serializer.INSTANCE.toJson(this, false);
    }

    public static class Serializer extends UnionJsonSerializer<PathLookupError> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void serialize(PathLookupError value, JsonGenerator g) throws IOException, PayloadException {
            // Each tag that carries no value is written as a bare string, and only malformed_path
            // needs an object.
            switch (value.getTag()) {
                case MALFORMED_PATH:
                    g.writeStartObject();
                    // The tag is written first, then the string under the "malformed_path" field
                    // through a nullable string adapter.
                    writeTag("malformed_path", g);

                    g.writeFieldName("malformed_path");
                    Adapters.nullableOf(Adapters.stringAdapter()).serialize(value.malformedPathValue, g);

                    g.writeEndObject();
                    break;
                case NOT_FOUND:
                    g.writeString("not_found");
                    break;
                case NOT_FILE:
                    g.writeString("not_file");
                    break;
                case NOT_FOLDER:
                    g.writeString("not_folder");
                    break;
                case RESTRICTED_CONTENT:
                    g.writeString("restricted_content");
                    break;
                case UNSUPPORTED_CONTENT_TYPE:
                    g.writeString("unsupported_content_type");
                    break;
                case LOCKED:
                    g.writeString("locked");
                    break;
                // OTHER reaches this default branch and is written as "other".
                default:
                    g.writeString("other");
                    break;
            }
        }

        @Override
        public PathLookupError deserialize(JsonParser p) throws IOException, SourcedException {
            boolean collapsed;
            String tag;
            // Two shapes are accepted: a bare string such as "locked", marked as collapsed, or an
            // object whose tag readTag reads first.
            if (p.currentToken() == JsonToken2.VALUE_STRING) {
                collapsed = true;
                tag = SerializerSupport.getStringValue(p);
                // Moves past the string, so the parser ends up after this value, as it does in the
                // object case after expectEndObject.
                p.nextToken();
            }
            else {
                collapsed = false;
                SerializerSupport.expectStartObject(p);
                tag = TaggedUnionAdapter.readTag(p);
            }
            // A missing tag is an error. An unknown tag is not; it falls through to OTHER below.
            if (tag == null) {
                throw new SourcedException(p, "Required field missing: .tag");
            }
            PathLookupError value;
            if ("malformed_path".equals(tag)) {
                String malformedPathValue = null;
                // In the object form the field may be absent, and the string then stays null.
                if (p.currentToken() != JsonToken2.END_OBJECT) {
                    SerializerSupport.expectField("malformed_path",p);
                    malformedPathValue = (String) Adapters.nullableOf(Adapters.stringAdapter()).deserialize(p);
                }
                // For a null string both factories give equal values; this branch only chooses
                // which factory is called.
                if (malformedPathValue == null) {
                    value = PathLookupError.emptyMalformedPath();
                } else {
                    value = PathLookupError.malformedPath(malformedPathValue);
                }
            }
            else {
                if ("not_found".equals(tag)) {
                    value = PathLookupError.NOT_FOUND;
                }
                else if ("not_file".equals(tag)) {
                    value = PathLookupError.NOT_FILE;
                }
                else if ("not_folder".equals(tag)) {
                    value = PathLookupError.NOT_FOLDER;
                }
                else if ("restricted_content".equals(tag)) {
                    value = PathLookupError.RESTRICTED_CONTENT;
                }
                else if ("unsupported_content_type".equals(tag)) {
                    value = PathLookupError.UNSUPPORTED_CONTENT_TYPE;
                } else if ("locked".equals(tag)) {
                    value = PathLookupError.LOCKED;
                }
                else {
                    // Any tag string not matched above maps to OTHER rather than failing.
                    value = PathLookupError.OTHER;
                }
            }
            // In the object form, any further fields are skipped before the closing brace is
            // required.
            if (!collapsed) {
                SerializerSupport.skipFields(p);
                SerializerSupport.expectEndObject(p);
            }
            return value;
        }
    }
}
