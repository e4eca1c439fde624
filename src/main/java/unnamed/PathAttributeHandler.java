package unnamed;

import org.apache.http.util.Args;

/**
 * "path" cookie attribute handler.
 */
public class PathAttributeHandler implements Named2 {
  /**
   * Returns <tt>true</tt> if the given <tt>path</tt> path-matches <tt>cookiePath</tt>: the cookie path, without a
   * trailing slash, is "/", equals the path, or is followed in the path by a slash.
   *
   * @param path       the path from the url containing cookies.
   * @param cookiePath the cookie path attribute; "/" if null.
   * @return <tt>true</tt> if the paths match.
   */
  public static boolean pathMatches(final String path, final String cookiePath) {
    // path must not be null; cookiePath may be.
    String uriPath = cookiePath;
    if (uriPath == null) {
      uriPath = "/";
    }
    // A trailing slash is dropped unless the path is just "/", so "/docs/" is compared as "/docs".
    if (uriPath.length() > 1 && uriPath.endsWith("/")) {
      uriPath = uriPath.substring(0, uriPath.length() - 1);
    }
    if (path.startsWith(uriPath)) {
      if (uriPath.equals("/")) {
        return true;
      }
      if (path.length() == uriPath.length()) {
        return true;
      }
      // Requires a slash at the boundary: "/docs" matches "/docs/a" but not "/docsx". The index is
      // in range because path is longer here.
      if (path.charAt(uriPath.length()) == '/') {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns whether the origin path matches the cookie path.
   *
   * @param cookie the cookie
   * @param origin the origin of the request
   * @return <tt>true</tt> if the paths match
   */
  @Override
  public boolean match(final StoredRecord cookie, final RouteTarget origin) {
    Args.notNull(cookie, "Cookie");
    Args.notNull(origin, "Cookie origin");
    return pathMatches(origin.getPath(), cookie.getPath());
  }
  
  /**
   * Performs no validation of the cookie path.
   *
   * @param cookie the parsed cookie object
   * @param origin the origin where the cookie is received from
   * @throws TextException2 {@inheritDoc}
   */
  @Override
  public void validate(final StoredRecord cookie, final RouteTarget origin) throws TextException2 {
  }
  
  /**
   * Sets the path, or "/" when the value is blank.
   *
   * @param cookie to be updated
   * @param value  cookie attribute value from the cookie response header
   */
  @Override
  public void parse(final MutableCookie cookie, final String value) throws TextException2 {
    Args.notNull(cookie, "Cookie");
    // A blank attribute value falls back to "/".
    cookie.setPath(StringUtils.isBlank(value) ? "/" : value);
  }
  
  /**
   * Return the attribute name.
   *
   * @return "path"
   */
  @Override
  public String getName() {
    return "path";
  }
}
