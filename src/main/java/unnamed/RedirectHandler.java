package unnamed;

import java.net.URI;

/**
 * Decides whether a response redirects its request, and where to.
 */
@Deprecated
public interface RedirectHandler {
    boolean isRedirectRequested(Frame2 response, HttpContext context);

    URI getLocationURI(Frame2 response, HttpContext context) throws AppException3;
}
