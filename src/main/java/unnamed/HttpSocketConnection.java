/*
 * Deprecated contract for an HTTP connection over a socket, covering plain or secure binding,
 * later upgrade, and socket access.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public interface HttpSocketConnection extends FrameSink, NetworkEndpoint {
    boolean isSecure();

    void upgrade(boolean secure, KeyValueBundle keyValueBundle) throws IOException;

    void bindSecure(Socket socket, HttpHost httpHost, boolean secure, KeyValueBundle keyValueBundle) throws IOException;

    void bind(Socket socket, HttpHost httpHost) throws IOException;

    Socket getSocket();
}
