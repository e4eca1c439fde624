/*
 * Resolves a host name to its addresses, throwing UnknownHostException when it cannot.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface DnsResolver {
    InetAddress[] resolve(String host) throws UnknownHostException;
}
