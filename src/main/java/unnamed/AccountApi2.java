/*
 * Account endpoints over ApiClient3. Each request method builds a URL under the client's base URL,
 * issues it with client.execute, and maps the ApiResponse through one of the static parsers. The
 * parsers run status checks in a fixed order, then either throw or return the decoded AccountInfo;
 * for the challenge request they return the raw response. The phone flow is two calls:
 * requestChallenge posts to accounts/telephone/{telephone}/challenge, then completeChallenge puts
 * the code that was received.
 */
package unnamed;

import com.google.gson.JsonObject;

public final class AccountApi2 {

    /**
     * Supplies the base URL, the account id and request execution to every method; it is never
     * reassigned.
     */
    public final ApiClient3 client;

    public AccountApi2(ApiClient3 client) {
        this.client = client;
    }

    public Single<AccountInfo> updateAccount(RequestBody body) {
        // The account id is read and the URL is built when the method is called, not when the
        // returned Single is subscribed, so a later id change does not reach this request.
        String accountId = String.valueOf(client.getAccountId());
        Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts").addPathSegment(accountId)
                .build();
        HttpRequest2 httpRequest = new HttpRequest2.Builder()
                .url(url)
                .post(body)
                .build();
        return client.execute(httpRequest)
                .map(AccountApi2::parseAccount);
    }

    public Single<ApiResponse> requestChallenge(String telephone) {
        Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts").addPathSegment("telephone").addPathSegment(telephone).addPathSegment("challenge")
                .build();
        HttpRequest2 httpRequest = new HttpRequest2.Builder()
                .url(url)
                .post(JsonRequestBodies.fromJsonElement(new JsonObject()))
                .build();
        return client.execute(httpRequest)
                .map(AccountApi2::validateChallenge);
    }

    public Single<AccountInfo> completeChallenge(String code) {
        Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts").addPathSegment("telephone").addPathSegment("complete")
                .build();
        JsonObject properties = new JsonObject();
        // The body is {"code": code}, sent with PUT to accounts/telephone/complete.
        properties.addProperty("code", code);
        HttpRequest2 httpRequest = new HttpRequest2.Builder()
                .url(url)
                .put(JsonRequestBodies.fromJsonElement(properties))
                .build();
        return client.execute(httpRequest)
                .map(AccountApi2::parseCompletion);
    }

    public Single<AccountInfo> fetchAccount() {
        String accountId = String.valueOf(client.getAccountId());
        Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts").addPathSegment(accountId)
                .build();
        HttpRequest2 httpRequest = new HttpRequest2.Builder()
                .url(url)
                .get()
                .build();
        return client.execute(httpRequest)
                .map(AccountApi2::parseAccountInfo);
    }

    /** Deletes the signed-in account with all it holds (the delete-account screen). */
    public Single<AccountInfo> deleteAccount() {
        Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts").addPathSegment(String.valueOf(client.getAccountId()))
                .build();
        // Same URL as fetchAccount, sent as DELETE; the reply is decoded by the same parser.
        return client.execute(new HttpRequest2.Builder().url(url).delete().build())
                .map(AccountApi2::parseAccountInfo);
    }

    public static AccountInfo parseAccount(ApiResponse httpResponse) throws Exception {
        // Checks run in this order: HTTP failure, gateway error, then any code other than 200.
        // Only a response that passes all three is decoded.
        HttpStatusException.throwIfFailed(httpResponse.code());
        StatusCodeException.throwIfGatewayError(httpResponse.code());
        UnexpectedResponseException.throwIfUnexpected(httpResponse.code(), 200);
        return GsonHelper.readJson(httpResponse, AccountInfo.class);
    }

    public static ApiResponse validateChallenge(ApiResponse httpResponse) throws Exception {
        // ChallengeException is checked before the general HTTP check, so a code that both reject
        // raises the challenge-specific exception. The body is not read; the caller gets the
        // response itself.
        ChallengeException.throwIfFailed(httpResponse.code());
        HttpStatusException.throwIfFailed(httpResponse.code());
        StatusCodeException.throwIfGatewayError(httpResponse.code());
        UnexpectedResponseException.throwIfUnexpected(httpResponse.code(), 200);
        return httpResponse;
    }

    public static AccountInfo parseCompletion(ApiResponse httpResponse) throws Exception {
        // InvalidCodeException is checked first, so a code that both checks reject surfaces as
        // InvalidCodeException rather than HttpStatusException.
        InvalidCodeException.throwIfFailed(httpResponse.code());
        HttpStatusException.throwIfFailed(httpResponse.code());
        StatusCodeException.throwIfGatewayError(httpResponse.code());
        UnexpectedResponseException.throwIfUnexpected(httpResponse.code(), 200);
        return GsonHelper.readJson(httpResponse, AccountInfo.class);
    }

    public static AccountInfo parseAccountInfo(ApiResponse httpResponse) throws Exception {
        HttpStatusException.throwIfFailed(httpResponse.code());
        StatusCodeException.throwIfGatewayError(httpResponse.code());
        UnexpectedResponseException.throwIfUnexpected(httpResponse.code(), 200);
        return GsonHelper.readJson(httpResponse, AccountInfo.class);
    }

}
