/*
 * Connection socket factory that can also layer a new socket over an existing one for a host, port
 * and context.
 */
package unnamed;

import org.apache.http.conn.socket.ConnectionSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public interface LayeredSocketFactory2 extends ConnectionSocketFactory {
    Socket createLayeredSocket(Socket socket, String host, int port, HttpContext httpContext) throws IOException, UnknownHostException;
}
