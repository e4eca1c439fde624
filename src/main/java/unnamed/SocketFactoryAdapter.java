/*
 * Adapts a layered socket factory to the legacy layered interface by forwarding
 * createLayeredSocket to its createSocket with the last argument true, ignoring the context.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Adapter exposing a {@link LayeredSocketFactory4} as a {@link LegacyLayeredSocketFactory}.
 */
@Deprecated
public class SocketFactoryAdapter extends SocketFactoryAdapter2 implements LegacyLayeredSocketFactory {
    public final LayeredSocketFactory4 socketfactory;

    public SocketFactoryAdapter(LayeredSocketFactory4 socketfactory) {
        super(socketfactory);
        // Kept here as well as passed to the superclass, so createLayeredSocket can call it
        // directly.
        this.socketfactory = socketfactory;
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, KeyValueBundle context) throws IOException, UnknownHostException {
        return this.socketfactory.createSocket(socket, target, port, true);
    }
}
