package unnamed;

/**
 * Attributes that the steps of one HTTP exchange share, looked up by id.
 */
public interface HttpContext {
    Object getAttribute(String id);

    void setAttribute(String id, Object obj);

    default Object a(String id) {
        return getAttribute(id);
    }
}
