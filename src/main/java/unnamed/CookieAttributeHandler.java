package unnamed;

/**
 * Handles one attribute of a cookie: reads it from a Set-Cookie header into the cookie, checks a
 * received cookie against the origin that sent it, and decides whether a stored cookie goes to an
 * origin.
 */
public interface CookieAttributeHandler {
    void parse(MutableCookie cookie, String value) throws TextException2;

    void validate(StoredRecord cookie, RouteTarget origin) throws TextException2;

    boolean match(StoredRecord cookie, RouteTarget origin);
}
