package unnamed;

/**
 * A reader of JSON input that knows where in that input it stands. SourcedException takes the
 * parser that failed and reports this location with its message.
 */
public interface InputParser {
    /** The position of the parser in its input (source, line, column, offsets). */
    JsonLocation getLocation();
}
