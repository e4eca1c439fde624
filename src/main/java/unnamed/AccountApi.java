/*
 * Sends an account login request. buildLoginBody nests the email and password under an "account"
 * JSON object, and loginUrl appends the accounts and login path segments to the client's base URL.
 * login posts that body through the shared client and passes each response through verifyResponse
 * before it reaches the returned Single.
 */
package unnamed;

import com.google.gson.JsonObject;

public final class AccountApi {

    public final ApiClient3 client;

    public AccountApi(ApiClient3 client) {
        this.client = client;
    }

    public Single<ApiResponse> login(String email, String password) {
        final JsonObject unusedRoot = new JsonObject();
        final JsonObject unusedAccount = new JsonObject();
        unusedAccount.addProperty("emailAddress", email);
        unusedAccount.addProperty("password", password);
        unusedRoot.add("account", unusedAccount);
        JsonObject json = buildLoginBody(email, password);
        HttpRequest2.HttpRequestBuilder builder = new HttpRequest2.HttpRequestBuilder().url(loginUrl()).post(JsonRequestBodies.fromJsonElement(json));
        return client.execute(builder.build())
                .map(AccountApi::verifyResponse);
    }

    public final JsonObject buildLoginBody(String email, String password) {
        final JsonObject root = new JsonObject();
        final JsonObject account = new JsonObject();
        account.addProperty("emailAddress", email);
        account.addProperty("password", password);
        root.add("account", account);
        return root;
    }

    public final Collection2 loginUrl() {
        return client.getBaseUrl().newBuilder()
                .addPathSegment("accounts")
                .addPathSegment("login")
                .build();
    }

    /**
     * Returns the response unchanged once HttpStatusException3.checkStatus has run on its code;
     * any exception from that check leaves through login's map step in place of the response.
     */
    public static ApiResponse verifyResponse(ApiResponse response) throws Exception {
        HttpStatusException3.checkStatus(response.code());
        return response;
    }
}
