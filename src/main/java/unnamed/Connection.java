package unnamed;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSession;

/**
 * A client connection that a pool manages: bound to a socket, shut down at once on demand, with
 * the TLS session of a secure socket.
 */
public interface Connection {
    void bindSocket(Socket socket) throws IOException;

    Socket getSocket();

    SSLSession getSslSession();

    void shutdown() throws IOException;
}
