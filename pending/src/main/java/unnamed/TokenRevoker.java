/*
 * Revokes the current access token by sending a request to the "2/auth/token/revoke" route with
 * void adapters for every part of the response, and turns an API error response into an
 * UnexpectedResponseException.
 */
package unnamed;

public class TokenRevoker {
    public final ContextProvider client;

    public TokenRevoker(ContextProvider client) {
        this.client = client;
    }

    public void revokeToken() throws UnexpectedResponseException, CodedException {
        try {
            client.sendRequest(client.getAuthorizer().getAccessToken(), "2/auth/token/revoke", null, false, Adapters.voidAdapter(), Adapters.voidAdapter(), Adapters.voidAdapter());
        } catch (ApiErrorResponseException e) {
            // The status code and request id carry over from the API error, and its message is
            // added after a fixed prefix naming the route.
            throw new UnexpectedResponseException(e.getStatusCode(), e.getRequestId(), "Unexpected error response for \"token/revoke\":"
                    + e.getErrorMessage());
        }
    }
}
