package unnamed;

import com.fasterxml.jackson.core.JsonFactory;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Reads a value of type T from a JsonParser and writes it to a JsonGenerator. Each read consumes
 * its whole value, leaving the parser on the token after it. The static helpers check the token
 * that the parser stands on and fail with the parser's location.
 */
public abstract class JsonAdapter2<T> {
    public static final JsonFactory FACTORY = new JsonFactory();

    public abstract T read(JsonParser parser) throws IOException, SourcedException;

    public abstract void write(T value, JsonGenerator generator) throws IOException, PayloadException;

    public T deserialize(JsonParser parser) throws IOException, SourcedException {
        return read(parser);
    }

    public void serialize(T value, JsonGenerator generator) throws IOException, PayloadException {
        write(value, generator);
    }

    /** The value as JSON text, indented when pretty. */
    public String toJson(T value, boolean pretty) {
        StringWriter out = new StringWriter();
        try (com.fasterxml.jackson.core.JsonGenerator generator = FACTORY.createGenerator(out)) {
            if (pretty) {
                generator.useDefaultPrettyPrinter();
            }
            write(value, new JsonGenerator(generator));
        } catch (IOException e) {
            // A StringWriter never fails, so only a value that can't be written lands here.
            throw new IllegalArgumentException("Can't write " + value + " as JSON", e);
        }
        return out.toString();
    }

    public String serialize(T value, boolean pretty) {
        return toJson(value, pretty);
    }

    public static void expect(JsonParser parser, JsonToken2 token) throws IOException, SourcedException {
        if (parser.currentToken() != token) {
            throw new SourcedException(parser, "expected " + token + ", got " + parser.currentToken());
        }
        parser.nextToken();
    }

    public static void expectStartArray(JsonParser parser) throws IOException, SourcedException {
        expect(parser, JsonToken2.START_ARRAY);
    }

    public static void expectEndArray(JsonParser parser) throws IOException, SourcedException {
        expect(parser, JsonToken2.END_ARRAY);
    }

    public static void expectStartObject(JsonParser parser) throws IOException, SourcedException {
        expect(parser, JsonToken2.START_OBJECT);
    }

    public static void expectEndObject(JsonParser parser) throws IOException, SourcedException {
        expect(parser, JsonToken2.END_OBJECT);
    }

    /** Checks that the parser stands on the field name, and moves to its value. */
    public static void expectField(String name, JsonParser parser) throws IOException, SourcedException {
        if (parser.currentToken() != JsonToken2.FIELD_NAME || !name.equals(parser.currentName())) {
            throw new SourcedException(parser, "expected field '" + name + "', got " + parser.currentToken());
        }
        parser.nextToken();
    }

    /** The text of the current string value; the parser stays on it. */
    public static String getStringValue(JsonParser parser) throws IOException, SourcedException {
        if (parser.currentToken() != JsonToken2.VALUE_STRING) {
            throw new SourcedException(parser, "expected VALUE_STRING, got " + parser.currentToken());
        }
        return parser.getText();
    }

    /** Skips the current value, whole objects and arrays included. */
    public static void skipValue(JsonParser parser) throws IOException {
        parser.skipChildren();
        parser.nextToken();
    }

    /** Skips every field left in the current object, stopping at its end. */
    public static void skipFields(JsonParser parser) throws IOException {
        while (parser.currentToken() == JsonToken2.FIELD_NAME) {
            parser.nextToken();
            skipValue(parser);
        }
    }
}
