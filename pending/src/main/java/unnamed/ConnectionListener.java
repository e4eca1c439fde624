package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;

public interface ConnectionListener {
    /**
     * Both callbacks may throw IOException, which reaches the caller.
     */
    void onConnect(it5 conn, pa4 host, InetSocketAddress localAddress, int connectTimeout, b5a socketOptions, z94 context) throws IOException;

    void onDisconnect(it5 conn, pa4 host, z94 context) throws IOException;
}
