package unnamed;

/**
 * Makes a new authentication scheme for the exchange whose context it is given.
 */
public interface AuthSchemeProvider {
    MediaLoader b(HttpContext context);
}
