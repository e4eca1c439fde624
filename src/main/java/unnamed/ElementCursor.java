package unnamed;

/**
 * One element of a header value, such as "gzip;q=1.0": its name, its value (null when it has
 * none) and the parameters that follow it.
 */
public interface ElementCursor {

    String getName();

    String getValue();
}
