package unnamed;

import java.io.IOException;

/**
 * Watches or rewrites a request on its way out and the response on its way back. An interceptor
 * passes the request on through its chain, once or more, and returns a response.
 */
public interface Interceptor {

    ApiResponse intercept(Chain chain) throws IOException;

    interface Chain {
        HttpRequest2 request();

        ApiResponse proceed(HttpRequest2 request) throws IOException;
    }
}
