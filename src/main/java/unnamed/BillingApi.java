/*
 * Builds and sends requests to the billing client endpoints. Each public call puts a url together
 * under getBaseUrl, wraps it in an HttpRequest2, runs it through httpClient and maps the
 * ApiResponse inside the Single with one of the static parse methods. Those parsers run the shared
 * status checks in a fixed order before they read the JSON body into a ProductPlan or an
 * AccountInfo2. The per-instance sandbox flag and the static sandboxOverride together choose the
 * path prefix.
 */
package unnamed;

import com.google.gson.JsonObject;

public class BillingApi {
    public static final Collection2 devBaseUrl = Collection2.parse("https://api.dev.example/billing/v3");
    public static final Collection2 prodBaseUrl = Collection2.parse("https://api.example/billing/v3");

    /**
     * Static and mutable, so setting it changes url selection for every BillingApi instance at
     * once, including instances that already exist.
     */
    public static boolean sandboxOverride = false;
    public final boolean sandbox;
    public final ApiClient3 httpClient;

    public BillingApi(ApiClient3 httpClient, boolean sandbox) {
        this.httpClient = httpClient;
        this.sandbox = sandbox;
    }

    public Single<ProductPlan> createClient(String userId) {
        String path = getBaseUrl().newBuilder().addPathSegment("client").toString();

        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);

        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                .post(JsonRequestBodies.fromJsonElement(body))
                .url(path)
                .build();

        return httpClient.execute(request).map(BillingApi::parseCreateResponse);
    }

    public Single<AccountInfo2> getClientStatus() {
        String path = getBaseUrl().newBuilder().addPathSegment("client").addPathSegment("status").toString();

        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                .get()
                .url(path)
                .build();

        return httpClient.execute(request).map(BillingApi::parseStatusResponse);
    }

    public Single<AccountInfo2> cancelClient() {
        String path = getBaseUrl().newBuilder().addPathSegment("client").addPathSegment("cancel").toString();

        // The cancel call still sends a body, built from an empty string, instead of a post with
        // no body.
        HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
                .post(JsonRequestBodies.fromObject(""))
                .url(path)
                .build();

        return httpClient.execute(request).map(BillingApi::parseCancelResponse);
    }

    public final Collection2 getBaseUrl() {
        // Only the path segments of the chosen constant are used, and the scheme and host come
        // from httpClient. For devBaseUrl this means the segments billing and v3 are appended to
        // the client's own base path. If either flag is true, prodBaseUrl is chosen.
        Collection2 billingUrl = (sandbox || sandboxOverride) ? prodBaseUrl : devBaseUrl;
        // The billing paths stand under the endpoint that the app's setting names, beside the API.
        Collection2.Builder builder = httpClient.getBaseUrl().newBuilder();
        for (String segment : billingUrl.pathSegments()) {
            builder.addPathSegment(segment);
        }
        return builder.build();
    }

    public static ProductPlan parseCreateResponse(ApiResponse response) throws Exception {
        // The checks run from general to specific, so a code caught early never reaches the later
        // checks. A code that passes all of them is still rejected unless it is 200 or 202.
        CommonErrorCheck.INSTANCE.check(response.code());
        HttpStatusException.throwIfFailed(response.code());
        ClientErrorCheck.INSTANCE.check(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200, 202);
        return GsonHelper.readJson(response, ProductPlan.class);
    }

    public static AccountInfo2 parseStatusResponse(ApiResponse response) throws Exception {
        CommonErrorCheck.INSTANCE.check(response.code());
        HttpStatusException.throwIfFailed(response.code());
        StatusCodeException.throwIfGatewayError(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
        return GsonHelper.readJson(response, AccountInfo2.class);
    }

    public static AccountInfo2 parseCancelResponse(ApiResponse response) throws Exception {
        CommonErrorCheck.INSTANCE.check(response.code());
        HttpStatusException.throwIfFailed(response.code());
        StatusCodeException.throwIfGatewayError(response.code());
        UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
        return GsonHelper.readJson(response, AccountInfo2.class);
    }
}
