package unnamed;

import com.google.gson.JsonObject;

/**
 * Two-factor endpoints under "accounts/tfa". Each call returns a Single that passes the raw
 * response through a status check.
 */
public final class TwoFactorApi {

    public final ApiClient3 client;

    public TwoFactorApi(ApiClient3 client) {
        this.client = client;
    }

    /**
     * Turns two-factor authentication on or off for the account with this email address; when
     * turned on, the server sends a challenge code to the account's number. The body is
     * {"enabled":...,"clientId":...,"emailAddress":...}.
     */
    public Single<ApiResponse> startTwoFactor(boolean enabled, String clientId, String email) {
        JsonObject json = new JsonObject();
        json.addProperty("enabled", enabled);
        json.addProperty("clientId", clientId);
        json.addProperty("emailAddress", email);
        return sendTwoFactor(json);
    }

    /**
     * The same switch for the account that signs in with this login, re-authenticated by its
     * password (sent as "password" beside the device's client id).
     */
    public Single<ApiResponse> authenticate(boolean enabled, String login, String password) {
        JsonObject json = new JsonObject();
        json.addProperty("enabled", enabled);
        json.addProperty("clientId", ServiceLocator.getInstance().getClientId());
        json.addProperty("emailAddress", login);
        json.addProperty("password", password);
        return sendTwoFactor(json);
    }

    public Single<ApiResponse> sendTwoFactor(JsonObject json) {
        Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts")
                .addPathSegment("tfa")
                .build();
        HttpRequest2.HttpRequestBuilder builder = new HttpRequest2.HttpRequestBuilder().url(url).post(JsonRequestBodies.fromJsonElement(json));
        return client.execute(builder.build())
                .map(TwoFactorApi::verifyResponse);
    }

    /**
     * Asks for the code of a sign-in that waits for one to be sent again, to the account's primary
     * or backup number ("primary" or "backup"). The body is {"sessionKey":...,"deviceId":...,
     * "number":...}.
     */
    public Single<ApiResponse> resendLoginCode(String sessionKey, String deviceId, String number) {
        JsonObject json = new JsonObject();
        json.addProperty("sessionKey", sessionKey);
        json.addProperty("deviceId", deviceId);
        json.addProperty("number", number);
        Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts")
                .addPathSegment("tfa")
                .addPathSegment("challenge")
                .build();
        HttpRequest2.HttpRequestBuilder builder = new HttpRequest2.HttpRequestBuilder().url(url).post(JsonRequestBodies.fromJsonElement(json))
                .header("x-brirotix-session-key", sessionKey);
        return client.execute(builder.build())
                .map(TwoFactorApi::verifyResponse);
    }

    /**
     * A refused challenge, a failed request, a gateway error or any status other than 200 ends the
     * call with the matching exception.
     */
    public static ApiResponse verifyResponse(ApiResponse response) throws Exception {
        ChallengeException.throwIfFailed(response.code());
        HttpStatusException.throwIfFailed(response.code());
        StatusCodeException.throwIfGatewayError(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
        return response;
    }
}
