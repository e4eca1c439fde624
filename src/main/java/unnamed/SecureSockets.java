package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import org.apache.http.util.Args;

/**
 * The TLS (https) socket factory of the scheme registry: the platform's default TLS sockets,
 * whose peer must prove the host name with the platform's host name verifier.
 */
@Deprecated
public final class SecureSockets implements LegacyLayeredSocketFactory {
    public static final SecureSockets INSTANCE = new SecureSockets((SSLSocketFactory) SSLSocketFactory.getDefault());

    public final SSLSocketFactory sslFactory;

    public SecureSockets(SSLSocketFactory sslFactory) {
        this.sslFactory = Args.notNull(sslFactory, "SSL socket factory");
    }

    public static SecureSockets getSocketFactory() {
        return INSTANCE;
    }

    @Override
    public Socket createSocket(KeyValueBundle params) throws IOException {
        return sslFactory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
            KeyValueBundle params) throws IOException {
        Socket connected = PlainSockets.connect(sock != null ? sock : createSocket(params), remoteAddress, localAddress, params);
        String host = remoteAddress.getHostName();
        if (connected instanceof SSLSocket) {
            verify((SSLSocket) connected, host);
            return connected;
        }
        return createLayeredSocket(connected, host, remoteAddress.getPort(), params);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String host, int port, KeyValueBundle params) throws IOException {
        SSLSocket layered = (SSLSocket) sslFactory.createSocket(socket, host, port, true);
        verify(layered, host);
        return layered;
    }

    /** Completes the handshake; a peer that does not prove the host name is closed and refused. */
    public void verify(SSLSocket socket, String host) throws IOException {
        socket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("Host name '" + host + "' does not match the certificate");
        }
    }

    @Override
    public boolean isSecure(Socket socket) {
        Args.notNull(socket, "Socket");
        return socket instanceof SSLSocket && !socket.isClosed();
    }
}
