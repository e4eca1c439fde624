/*
 * Adapts a RedirectHandler to the redirect strategy interface. The handler decides whether to
 * redirect and supplies the target URI, while this class builds the follow-up request.
 */
package unnamed;

import java.net.URI;

/**
 * Redirect strategy that wraps a {@link RedirectHandler} instance.
 */
@Deprecated
public class RedirectHandlerAdapter implements HttpRedirectStrategy {

    public final RedirectHandler handler;

    public RedirectHandlerAdapter(final RedirectHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean isRedirectRequested(
            final HttpRequestWrapper2 request,
            final Frame2 response,
            final HttpContext context) throws AppException3 {
        return handler.isRedirectRequested(response, context);
    }

    @Override
    public AbortableRequest getRedirect (
            final HttpRequestWrapper2 originalRequest,
            final Frame2 response,
            final HttpContext clientContext) throws AppException3 {
        final URI uri = handler.getLocationURI(response, clientContext);
        // A HEAD request is redirected as HEAD; every other method, including POST, is followed
        // with a GET to the new URI.
        if (originalRequest.getRequestLine().getMethod().equalsIgnoreCase("HEAD")) {
            return new HttpHeadRequest(uri);
        } else {
            return new HttpGetRequest(uri);
        }
    }

    public RedirectHandler getRedirectHandler() {
        return handler;
    }

}
