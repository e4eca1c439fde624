/*
 * Request interceptor that adds "Expect: 100-continue" only when no Expect header exists yet, the
 * request encloses an entity of non-zero length, the protocol is above HTTP/1.0 and the context's
 * request config enables expect-continue.
 */
package unnamed;

import org.apache.http.ProtocolVersion;
import org.apache.http.util.Args;
import java.io.IOException;

public class ExpectContinueInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequestWrapper2 request, HttpContext context) throws ConnectionFailure, IOException {
        Args.notNull(request, "HTTP request");
        if (request.containsHeader("Expect") || !(request instanceof HttpEnclosingRequest)) {
            return;
        }
        ProtocolVersion protocolVersion = request.getRequestLine().getProtocolVersion();
        HttpEntity entity = ((HttpEnclosingRequest) request).getEntity();
        // A negative content length, meaning unknown, still gets the header; only exactly 0 is
        // skipped.
        if (entity == null || entity.getContentLength() == 0 || protocolVersion.lessEquals(HttpVersion.HTTP_1_0) || !RequestContexts.from(context).getConfig().isExpectContinue()) {
            return;
        }
        request.addHeader("Expect", "100-continue");
    }
}
