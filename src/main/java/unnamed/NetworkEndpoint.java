/*
 * Declares an endpoint as an InetAddress plus a port number.
 */
package unnamed;

import java.net.InetAddress;

public interface NetworkEndpoint extends FrameSinkBase {

  InetAddress getAddress();

  int getPort();
}
