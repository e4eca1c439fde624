/*
 * Joins request and response interception into one type with no added members.
 */
package unnamed;

public interface CombinedListener extends HttpRequestInterceptor, ResponseInterceptor {
}
