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

    /** GETs a whole url (an image, say): the body of a 200 answer; another status fails. */
    default Single<ApiResponseBody> request(String url) {
        return execute(new HttpRequest2.Builder().get().url(url).build()).map(response -> {
            if (response.code() != 200) {
                response.close();
                throw new HttpStatusException(response);
            }
            return response.getBody();
        });
    }
}
