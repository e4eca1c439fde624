package unnamed;

/**
 * Parameters of a request or connection, looked up by name.
 */
public interface HttpParams extends bb4 {
    /** The parameter as an int, or defaultValue when it is not set. */
    default int getInt(String name, int defaultValue) {
        Object value = getParameter(name);
        return value == null ? defaultValue : ((Integer) value).intValue();
    }
}
