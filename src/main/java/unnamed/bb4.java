package unnamed;

/**
 * Parameters looked up by name; {@link HttpParams} is its full form.
 */
public interface bb4 {
    Object getParameter(String name);
}
