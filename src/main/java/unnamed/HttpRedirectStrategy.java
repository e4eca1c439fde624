package unnamed;

/**
 * Decides whether a response redirects its request, and makes the request that follows it.
 */
public interface HttpRedirectStrategy {
    boolean isRedirectRequested(HttpRequestWrapper2 request, Frame2 response, HttpContext context) throws AppException3;

    AbortableRequest getRedirect(HttpRequestWrapper2 request, Frame2 response, HttpContext context) throws AppException3;
}
