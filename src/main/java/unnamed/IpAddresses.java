/*
 * Parses address text with InetAddress.getByName and requires the result to be of the expected
 * family. Lookup failures become an IllegalArgumentException carrying the cause, and a wrong
 * family gives one with no message.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IpAddresses {

    public static Inet4Address parseIpv4(CharSequence ipAddress) {
        InetAddress result;
        try {
            // getByName also accepts host names and resolves them, so a name whose lookup yields
            // an IPv4 address passes here; "::1", for example, fails because it gives an
            // Inet6Address.
            result = InetAddress.getByName(ipAddress.toString());
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }

        if (!(result instanceof Inet4Address)) {
            throw new IllegalArgumentException();
        }

        return (Inet4Address) result;
    }

    public static Inet6Address parseIpv6(CharSequence ipAddress) {
        InetAddress result;
        try {
            result = InetAddress.getByName(ipAddress.toString());
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }

        if (!(result instanceof Inet6Address)) {
            throw new IllegalArgumentException();
        }

        return (Inet6Address) result;
    }
}
