/*
 * Declares a deprecated callback that serves an HTTP request on a socket connection, with or
 * without the remote address, and exposes that connection.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;

@Deprecated
public interface RequestHandler {

    void handleRequest(HttpSocketConnection conn, HttpHost request, HttpContext context, KeyValueBundle params)
            throws IOException;

    void handleRequestFrom(HttpSocketConnection conn, HttpHost request, InetAddress remoteAddr,
            HttpContext context, KeyValueBundle params) throws IOException;

    HttpSocketConnection getConnection();
}
