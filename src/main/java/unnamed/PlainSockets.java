package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import org.apache.http.util.Args;

/**
 * The plain (http) socket factory of the scheme registry: unencrypted sockets, connected within
 * the parameters' connect timeout and read with their socket timeout.
 */
@Deprecated
public final class PlainSockets implements LayeredSocketFactory {
    public static final PlainSockets INSTANCE = new PlainSockets();

    public static PlainSockets getFactory() {
        return INSTANCE;
    }

    @Override
    public Socket createSocket(KeyValueBundle params) {
        return new Socket();
    }

    @Override
    public Socket connectSocket(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
            KeyValueBundle params) throws IOException {
        return connect(sock != null ? sock : createSocket(params), remoteAddress, localAddress, params);
    }

    /** Binds the socket to the local address, if one is given, and connects it. */
    static Socket connect(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
            KeyValueBundle params) throws IOException {
        Args.notNull(remoteAddress, "Remote address");
        Args.notNull(params, "HTTP parameters");
        if (localAddress != null) {
            sock.setReuseAddress(params.getBoolean("http.socket.reuseaddr", false));
            sock.bind(localAddress);
        }
        sock.setSoTimeout(params.getInt("http.socket.timeout", 0));
        try {
            sock.connect(remoteAddress, params.getInt("http.connection.timeout", 0));
        } catch (SocketTimeoutException ex) {
            throw new ConnectTimeoutException("Connect to " + remoteAddress + " timed out");
        }
        return sock;
    }

    @Override
    public boolean isSecure(Socket socket) {
        return false;
    }
}
