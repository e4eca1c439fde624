package unnamed;

import java.io.IOException;

/**
 * A processor that runs steps on both the requests and the responses of an exchange. As a request
 * interceptor it processes the request.
 */
public interface ResponseInterceptor extends HttpRequestInterceptor {
    void processRequest(HttpRequestWrapper2 request, HttpContext context) throws IOException, ConnectionFailure;

    void processResponse(Frame2 response, HttpContext context) throws IOException, ConnectionFailure;

    @Override
    default void process(HttpRequestWrapper2 request, HttpContext context) throws ConnectionFailure, IOException {
        processRequest(request, context);
    }
}
