package unnamed;

/**
 * Makes the parsers that read messages of type T (such as responses) from a connection.
 */
public interface MessageParserFactory<T> {
}
