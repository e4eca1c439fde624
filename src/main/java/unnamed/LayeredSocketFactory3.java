/*
 * A deprecated factory contract that adds creating a socket layered over an existing socket for a
 * host and port.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface LayeredSocketFactory3 extends LayeredSocketFactory {
    Socket createLayeredSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException;
}
