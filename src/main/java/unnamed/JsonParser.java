package unnamed;

import java.io.IOException;

/**
 * Reads JSON through jackson-core's parser. The one-letter methods are the ones the app's
 * adapters call; the rest keep jackson's names.
 */
public class JsonParser implements InputParser {
    public final com.fasterxml.jackson.core.JsonParser in;

    public JsonParser(com.fasterxml.jackson.core.JsonParser in) {
        this.in = in;
    }

    public JsonToken2 currentToken() {
        return JsonToken2.of(in.currentToken());
    }

    /** The current token. */
    public JsonToken2 w() {
        return currentToken();
    }

    public JsonToken2 nextToken() throws IOException {
        return JsonToken2.of(in.nextToken());
    }

    /** Moves to the next token. */
    public JsonToken2 J() throws IOException {
        return nextToken();
    }

    public String currentName() throws IOException {
        return in.currentName();
    }

    /** The name of the current field. */
    public String p() throws IOException {
        return currentName();
    }

    public String getText() throws IOException {
        return in.getText();
    }

    /** The current value as a long. */
    public long D() throws IOException {
        return in.getLongValue();
    }

    /** The current value as a boolean. */
    public boolean j() throws IOException {
        return in.getBooleanValue();
    }

    /** The current value as a double. */
    public double y() throws IOException {
        return in.getDoubleValue();
    }

    /** Skips the object or array that starts at the current token, leaving it on its end. */
    public void skipChildren() throws IOException {
        in.skipChildren();
    }

    @Override
    public JsonLocation getLocation() {
        com.fasterxml.jackson.core.JsonLocation at = in.currentLocation();
        return new JsonLocation(at.contentReference().getRawContent(), at.getCharOffset(), at.getByteOffset(),
                at.getLineNr(), at.getColumnNr());
    }
}
