package unnamed;

import java.io.IOException;

/**
 * One step that works on each outgoing request before it is sent, such as adding headers.
 */
public interface HttpRequestInterceptor {
    void process(HttpRequestWrapper2 request, HttpContext context) throws ConnectionFailure, IOException;
}
