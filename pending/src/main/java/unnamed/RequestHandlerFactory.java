/*
 * Creates StreamRequestHandler instances for a connection, handing each one the factory's request
 * config and connection factory. Null constructor arguments are replaced with
 * RequestDefaults.CONFIG and StatusLineFactory.DEFAULT. The shared DEFAULT instance and the
 * no-argument constructor both rely on that fallback.
 */
package unnamed;

public class RequestHandlerFactory implements StreamFactory<Frame2> {
    public static final RequestHandlerFactory DEFAULT;
    public final RequestConfig scheduler;
    public final ConnectionFactory fetchPolicy;

    public RequestHandlerFactory(RequestConfig requestConfig, ConnectionFactory statusLineFactory) {
        RequestConfig requestConfig2 = requestConfig == null ? RequestDefaults.CONFIG : requestConfig;
        this.scheduler = requestConfig2;
        ConnectionFactory statusLineFactory2 = statusLineFactory == null ? StatusLineFactory.DEFAULT : statusLineFactory;
        this.fetchPolicy = statusLineFactory2;
    }

    @Override
    public ThrowingFactory<Frame2> createStream(HttpConnection httpConnection, MessageConstraints messageConstraints) {
        // The same config and connection factory go to every handler, while the connection and
        // message constraints vary per call.
        return new StreamRequestHandler(httpConnection, this.scheduler, this.fetchPolicy, messageConstraints);
    }

    public RequestHandlerFactory() {
        this(null, null);
    }

    static {
        RequestHandlerFactory requestHandlerFactory = new RequestHandlerFactory(null, null);
        DEFAULT = requestHandlerFactory;
    }
}
