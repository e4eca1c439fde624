package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The legacy socket factory that {@link SocketFactoryAdapter2} exposes a {@link HttpSocketFactory} as.
 */
@Deprecated
public interface fg9 {
    Socket createSocket(bb4 params) throws IOException;

    Socket connectSocket(Socket socket, InetSocketAddress remoteAddress, InetSocketAddress localAddress, bb4 params)
            throws IOException, UnknownHostException, ProtocolError;

    boolean isSecure(Socket socket) throws IllegalArgumentException;
}
