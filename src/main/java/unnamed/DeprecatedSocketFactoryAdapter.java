/*
 * Adapts a LayeredSocketFactory3 to LegacyLayeredSocketFactory by forwarding each call to the
 * wrapped delegate. The adapter holds no state besides that delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public class DeprecatedSocketFactoryAdapter implements LegacyLayeredSocketFactory {

    public final LayeredSocketFactory3 delegate;


    public DeprecatedSocketFactoryAdapter(final LayeredSocketFactory3 factory) {
        this.delegate = factory;
    }

    @Override
    public Socket createSocket(final KeyValueBundle params) throws IOException {
        return delegate.createSocket(params);
    }

    @Override
    public Socket connectSocket(
            final Socket sock,
            final InetSocketAddress isa,
            final InetSocketAddress localAddress,
            final KeyValueBundle params) throws IOException, UnknownHostException, ProtocolError {

        return delegate.connectSocket(sock, isa, localAddress, params);
    }

    @Override
    public boolean isSecure(final Socket sock) throws IllegalArgumentException {
        return delegate.isSecure(sock);
    }

    @Override
    public Socket createLayeredSocket(
            final Socket sock,
            final String target,
            final int port,
            final KeyValueBundle params) throws IOException, UnknownHostException {

        // The delegate gets true as its last argument in place of params, so the given
        // KeyValueBundle takes no part in layering.
        return delegate.createLayeredSocket(sock, target, port, true);
    }

}
