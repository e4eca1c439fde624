package unnamed;

import java.io.IOException;

/**
 * Writes JSON through jackson-core's generator. The one-letter methods are the ones the app's
 * serializers call for scalar values and arrays; the rest keep jackson's names.
 */
public class JsonGenerator {
    public final com.fasterxml.jackson.core.JsonGenerator out;

    public JsonGenerator(com.fasterxml.jackson.core.JsonGenerator out) {
        this.out = out;
    }

    public void writeStartObject() throws IOException {
        out.writeStartObject();
    }

    public void writeEndObject() throws IOException {
        out.writeEndObject();
    }

    public void writeFieldName(String name) throws IOException {
        out.writeFieldName(name);
    }

    public void writeString(String text) throws IOException {
        out.writeString(text);
    }

    /** Writes a string value. */
    public void W(String text) throws IOException {
        out.writeString(text);
    }

    /** Writes a number value. */
    public void D(double value) throws IOException {
        out.writeNumber(value);
    }

    /** Writes a number value. */
    public void G(long value) throws IOException {
        out.writeNumber(value);
    }

    /** Writes a boolean value. */
    public void p(boolean value) throws IOException {
        out.writeBoolean(value);
    }

    /** Starts an array of size elements. */
    public void Q(int size) throws IOException {
        out.writeStartArray(null, size);
    }

    /** Ends the current array. */
    public void w() throws IOException {
        out.writeEndArray();
    }

    /** Writes null. */
    public void B() throws IOException {
        out.writeNull();
    }

    /** Writes a field with a string value. */
    public void X(String name, String value) throws IOException {
        out.writeStringField(name, value);
    }

    /** Writes text as it is, with no quoting or escaping (indentation, line breaks). */
    public void K(String text) throws IOException {
        out.writeRaw(text);
    }

    public void L(char[] text, int offset, int length) throws IOException {
        out.writeRaw(text, offset, length);
    }
}
