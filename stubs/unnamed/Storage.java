package unnamed;

/**
 * Stands in for the session replay SDK's store of a single record, which the first commit does not
 * have: read gives the record kept there, or null when there is none.
 */
public interface Storage {
    String read();
}
