/*
 * Callback pair for a connection opened to a host with a local address, timeout and socket
 * settings, and for its later close; either may throw IOException.
 */
package unnamed;

import org.apache.http.config.SocketConfig;

import java.io.IOException;
import java.net.InetSocketAddress;

public interface ConnectionListener {
    void onConnect(Connection conn, HttpHost host, InetSocketAddress localAddress, int connectTimeout, SocketConfig socketOptions, HttpContext context) throws IOException;

    void onDisconnect(Connection conn, HttpHost host, HttpContext context) throws IOException;
}
