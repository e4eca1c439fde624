/*
 * A deprecated layered socket factory that wraps an existing socket for a host and port, given a
 * parameter bundle.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface LegacyLayeredSocketFactory extends LayeredSocketFactory {
   Socket createLayeredSocket(Socket socket, String host, int port, KeyValueBundle params) throws IOException, UnknownHostException;
}
