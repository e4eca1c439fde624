/*
 * Deprecated contract that adds to HttpSocketFactory one method building a Socket over an existing
 * socket for a host and port.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface LayeredSocketFactory4 extends HttpSocketFactory {
    Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException;
}
