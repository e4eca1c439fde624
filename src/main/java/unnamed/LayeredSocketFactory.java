/*
 * Declares a socket factory with three operations. It creates a socket from a KeyValueBundle of
 * parameters, connects a given socket to a remote address from a local one, and reports whether a
 * socket is secure.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface LayeredSocketFactory {

    Socket connectSocket(
            Socket sock,
            InetSocketAddress remoteAddress,
            InetSocketAddress localAddress,
            KeyValueBundle params) throws IOException, UnknownHostException, ProtocolError;

    Socket createSocket(KeyValueBundle params) throws IOException;

    boolean isSecure(Socket socket) throws IllegalArgumentException;

}
