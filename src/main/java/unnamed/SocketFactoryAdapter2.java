/*
 * Wraps a HttpSocketFactory behind the LayeredSocketFactory interface by forwarding each call.
 * connectSocket turns the remote InetSocketAddress into a host name and port and splits the
 * optional local address the same way, passing null and 0 when none is given. equals and hashCode
 * forward to the wrapped factory, so two adapters around equal factories are equal.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Adapter class, allowing a {@link HttpSocketFactory} to be used as a
 * legacy {@link LayeredSocketFactory}.
 */
@Deprecated
public class SocketFactoryAdapter2 implements LayeredSocketFactory {

    public final HttpSocketFactory factory;

    public SocketFactoryAdapter2(final HttpSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public Socket createSocket(KeyValueBundle params) throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket connectSocket(
            Socket socket,
            InetSocketAddress remoteAddress,
            InetSocketAddress localAddress,
            KeyValueBundle params) throws IOException, UnknownHostException, ProtocolError {

        // getHostName can do a reverse name lookup when the address was built from a bare IP.
        final String host = remoteAddress.getHostName();
        final int port = remoteAddress.getPort();

        final InetAddress local;
        final int localPort;
        if (localAddress != null) {
            local = localAddress.getAddress();
            localPort = localAddress.getPort();
        } else {
            local = null;
            localPort = 0;
        }

        return factory.connectSocket(
                socket,
                host,
                port,
                local,
                localPort,
                params);
    }

    @Override
    public boolean isSecure(final Socket socket) throws IllegalArgumentException {
        return factory.isSecure(socket);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        final HttpSocketFactory factory1;
        final Object factory2;
        // Compared with anything else, the argument itself goes to the factory's equals, so an
        // adapter can equal the bare factory it wraps.
        if (obj instanceof SocketFactoryAdapter2) {
            factory1 = this.factory;
            factory2 = ((SocketFactoryAdapter2) obj).factory;
        } else {
            factory1 = this.factory;
            factory2 = obj;
        }

        return factory1.equals(factory2);
    }

    @Override
    public int hashCode() {
        return factory.hashCode();
    }
}
