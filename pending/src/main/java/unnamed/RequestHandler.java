package unnamed;

import java.io.IOException;
import java.net.InetAddress;

@Deprecated
public interface RequestHandler {

    void handleRequest(HandlerConnection conn, HandlerRequest request, HandlerContext context, HandlerParams params)
            throws IOException;

    /**
     * Like handleRequest, but it also passes the address of the remote end.
     */
    void handleRequestFrom(HandlerConnection conn, HandlerRequest request, InetAddress remoteAddr,
            HandlerContext context, HandlerParams params) throws IOException;

    HandlerConnection getConnection();
}
