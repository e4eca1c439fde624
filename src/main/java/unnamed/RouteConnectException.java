/*
 * ConnectException whose message names the target host, the addresses tried and the cause's
 * message; it keeps both the route and the cause.
 */
package unnamed;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.Arrays;

public class RouteConnectException extends ConnectException {
	public final HttpHost route;

	public RouteConnectException(final IOException cause, final HttpHost route,
			final InetAddress... remoteAddresses) {
		// Example: a null route, no addresses and a cause without a message give "Connect to
		// remote host refused".
		super(new StringBuilder()
			.append("Connect to ")
			.append(route != null ? route.toHostString() : "remote host")
			.append(remoteAddresses != null && remoteAddresses.length > 0 ? " " + Arrays.asList(remoteAddresses) : "")
			.append(cause != null && cause.getMessage() != null ? " failed: " + cause.getMessage() : " refused")
			.toString());
		this.route = route;
		initCause(cause);
	}

}
