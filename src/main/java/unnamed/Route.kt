package unnamed

import java.net.InetSocketAddress
import java.net.Proxy

/**
 * The route a connection takes: the target address, the proxy and the socket address to connect to.
 */
class Route(
    val address: Address,
    val proxy: Proxy,
    val socketAddress: InetSocketAddress
) {

    /** Returns true if this route tunnels HTTPS through an HTTP proxy.  */
    fun requiresTunnel(): Boolean {
        // A tunnel is needed only when the address carries an SSL socket factory and the proxy is
        // HTTP. Direct and SOCKS routes never need one.
        return address.sslSocketFactory() != null && proxy.type() == Proxy.Type.HTTP
    }

    override fun equals(obj: Any?): Boolean {
        if (obj is Route) {
            return obj.address == address && obj.proxy == proxy && obj.socketAddress == socketAddress
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes the same three fields equals compares, so equal routes always share a hash.
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    override fun toString(): String {
        // Shows only the socket address. Routes differing by proxy can print alike.
        return "Route{$socketAddress}"
    }
}
