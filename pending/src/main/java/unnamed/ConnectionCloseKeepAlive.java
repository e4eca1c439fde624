package unnamed;

/**
 * Does not keep a connection alive when its request asked to close it.
 */
public class ConnectionCloseKeepAlive extends ConnectionReusePolicy {
    public static final ConnectionCloseKeepAlive INSTANCE = new ConnectionCloseKeepAlive();

    @Override
    public boolean isKeepAlive(Frame2 response, HttpContext context) {
        // Without a request in the "http.request" attribute, the parent policy decides.
        final HttpRequestWrapper2 requestWrapper = (HttpRequestWrapper2) context.getAttribute("http.request");
        // If we find a request header that says don't keep the request alive then don't
        if (requestWrapper != null) {
            final RecordId[] connections = requestWrapper.getHeaders("Connection");
            if (connections.length != 0) {
                final TokenCursor it = new HeaderTokenCursor(new HeaderArrayIterator(connections, null));
                while (it.hasNext()) {
                    final String token = it.nextToken();
                    // Any Connection token equal to Close, ignoring case, ends keep-alive at once.
                    // Other tokens fall through to the parent policy.
                    if ("Close".equalsIgnoreCase(token)) {
                        return false;
                    }
                }
            }
        }

        return super.isKeepAlive(response, context);
    }
}
