package unnamed;

/**
 * The attributes of an HTTP exchange, read by id; {@link HttpContext} is its full form.
 */
public interface z94 {
    Object a(String id);
}
