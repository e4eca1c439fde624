package unnamed;

import com.google.gson.JsonObject;

/**
 * Signs in to the server: with email and password, and, for two-factor accounts, completes the
 * sign-in with the code that was sent to the phone, on the session that the first step opened.
 */
public class LoginService {

    public final ApiClient3 api;

    public LoginService(ApiClient3 api) {
        this.api = api;
    }

    public Single<ApiResponse> login(String email, String password) {
        return new AccountApi(api).login(email, password);
    }

    /**
     * Sends the code with PUT to accounts/telephone/complete, under the given session key and
     * device id; the reply is checked and read as AccountApi2 reads a completed challenge.
     */
    public Single<AccountInfo> login(String challengeCode, String sessionKey, String deviceId) {
        Collection2 url = api.getBaseUrl().newBuilder()
                .addPathSegment("accounts").addPathSegment("telephone").addPathSegment("complete")
                .build();
        JsonObject properties = new JsonObject();
        properties.addProperty("code", challengeCode);
        HttpRequest2.HttpRequestBuilder builder = new HttpRequest2.HttpRequestBuilder()
                .url(url)
                .put(JsonRequestBodies.fromJsonElement(properties));
        if (!StringUtils.isEmpty(sessionKey)) {
            builder.header("x-brirotix-session-key", sessionKey);
        }
        if (!StringUtils.isEmpty(deviceId)) {
            builder.header("x-brirotix-device-id", deviceId);
        }
        return api.execute(builder.build()).map(AccountApi2::parseCompletion);
    }
}
