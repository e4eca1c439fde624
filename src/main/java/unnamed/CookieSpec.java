package unnamed;

/**
 * Makes the cookie policy ({@link RecordStore}) that one HTTP exchange uses.
 */
public interface CookieSpec {
    RecordStore get(HttpContext context);
}
