package unnamed;

import java.io.IOException;

/**
 * One step that works on each incoming response once it is received.
 */
public interface HttpResponseInterceptor {
    void process(Frame2 response, HttpContext context) throws ConnectionFailure, IOException;
}
