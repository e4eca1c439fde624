/*
 * Adds default headers to each outgoing request except CONNECT. It takes the headers from the
 * request's parameters under the http.default-headers key when that key is set, and otherwise from
 * the collection given at construction.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import org.apache.http.util.Args;

/**
 * Request interceptor that adds default headers.
 */
public class DefaultHeadersInterceptor implements HttpRequestInterceptor {

    public final Collection<? extends RecordId> defaultHeaders;

    /**
     * @param defaultHeaders the collection of default headers
     */
    public DefaultHeadersInterceptor(final Collection<? extends RecordId> defaultHeaders) {
        super();
        this.defaultHeaders = defaultHeaders;
    }

    public DefaultHeadersInterceptor() {
        this(null);
    }

    @Override
    public void process(final HttpRequestWrapper2 request, final HttpContext context)
            throws ConnectionFailure, IOException {
        Args.notNull(request, "HTTP request");

        // Add default headers
        final String method = request.getRequestLine().getMethod();
        // CONNECT requests get no default headers at all.
        if (method.equalsIgnoreCase("CONNECT")) {
            return;
        }
        @SuppressWarnings("unchecked")
        Collection<? extends RecordId> defHeaders = (Collection<? extends RecordId>)
                request.getParams().getObject("http.default-headers");
        // Per-request parameters take precedence over the constructor's collection, and the two
        // are never merged.
        if (defHeaders == null) {
            defHeaders = this.defaultHeaders;
        }
        // Both sources may be null, for example with the no-argument constructor and no parameter
        // set; in that case nothing is added.
        if (defHeaders != null) {
            for (final RecordId defHeader : defHeaders) {
                request.addHeader(defHeader);
            }
        }
    }

}
