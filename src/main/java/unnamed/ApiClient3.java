package unnamed;

import java.util.function.Function;

/**
 * Sends requests to the server API for the API wrappers (accounts, billing, tags, ...). Each call
 * returns a Single that emits the raw response, whatever its status, and fails on I/O errors; the
 * wrappers check the status themselves.
 */
public interface ApiClient3 {

    /**
     * The base URL of the API endpoint that the user's settings name.
     */
    Collection2 getBaseUrl();

    Collection2 getConsentUrl();

    long getAccountId();

    /**
     * Sends the request with the session when one is valid.
     */
    Single<ApiResponse> execute(HttpRequest2 request);

    /**
     * Sends the request with the session, restoring the session first when none is held.
     */
    Single<ApiResponse> executeAuthorized(HttpRequest2 request);

    /**
     * Sends the request with the session over a client derived from the usual one.
     */
    Single<ApiResponse> executeWith(HttpRequest2 request, Function<ApiConfig, ApiConfig> configure);
}
