package unnamed;

/**
 * Works out the route (direct or through a proxy) that a request to a target takes.
 */
public interface HttpRoutePlanner {
    HttpRoute determineRoute(HttpHost target, HttpRequestWrapper2 request, HttpContext context) throws ConnectionFailure;
}
