package unnamed;

import java.util.Locale;
import org.apache.http.util.Args;

/**
 * Host, port and path of a target, and whether the connection to it is secure.
 */
public final class RouteTarget {

  public final String host;
  public final String path;
  public final int port;
  public final boolean secure;

  public RouteTarget(
      final String host,
      final int port,
      final String path,
      final boolean secure
  ) {
    super();
    Args.notNull(host, "Host");
    // Port 0 passes this check.
    Args.notNegative(port, "Port");
    Args.notNull(path, "Path");
    // Locale.ROOT keeps lowercasing independent of the device locale, so "I" always becomes "i".
    this.host = host.toLowerCase(Locale.ROOT);
    this.port = port;
    // A path that is blank, such as "" or "   ", is stored as "/".
    if (!StringUtils.isBlank(path)) {
      this.path = path;
    } else {
      this.path = "/";
    }
    this.secure = secure;
  }

  /**
   * Returns the host, in lower case.
   *
   * @return the host
   */
  public String getHost() {
    return host;
  }

  /**
   * Returns the path, {@code "/"} if a blank one was given.
   *
   * @return the path
   */
  public String getPath() {
    return path;
  }

  /**
   * Returns the port.
   *
   * @return the port
   */
  public int getPort() {
    return port;
  }
  /**
   * Returns whether the connection is secure.
   *
   * @return {@code true} if secure, {@code false} otherwise
   */
  public boolean isSecure() {
    return secure;
  }

  @Override
  public String toString() {
    // Secure host "a.b", port 443, path "/x" prints "[(secure)a.b:443/x]".
    final StringBuilder buf = new StringBuilder();
    buf.append('[');
    if (secure) {
      buf.append("(secure)");
    }
    buf.append(host).append(':').append(Integer.toString(port));
    buf.append(path);
    buf.append(']');
    return buf.toString();
  }

}
