package unnamed;

import org.apache.http.util.Args;

/**
 * Reads the client's settings that an exchange's {@link HttpContext} holds.
 */
public final class RequestContexts {
    /** The attribute under which the exchange's {@link ProviderConfig} is kept. */
    public static final String REQUEST_CONFIG = "http.request-config";

    public final HttpContext context;

    private RequestContexts(HttpContext context) {
        this.context = context;
    }

    public static RequestContexts from(HttpContext context) {
        return new RequestContexts(Args.notNull(context, "HTTP context"));
    }

    /** The exchange's settings; without any, the defaults, which do not send "Expect: 100-continue". */
    public ProviderConfig getConfig() {
        Object config = context.getAttribute(REQUEST_CONFIG);
        return config instanceof ProviderConfig ? (ProviderConfig) config : new ProviderConfig(false);
    }
}
