/*
 * Sends security-code requests as JSON bodies and turns each response into a Completable that
 * succeeds or fails by status code. requestCode, changeCode and verifyWithToken each build a body
 * with type and code plus, for the last two, one extra field, and post it through sendRequest to
 * accounts/securitycode. setSecurityQuestion posts to accounts/securityquestion.
 * fetchProtectedItems issues a GET with the code as query parameters and applies a different
 * status check. Each Completable drops the response body and keeps only success or error.
 */
package unnamed;

import com.google.gson.JsonObject;

/**
 * Calls the accounts/securitycode and collections/protectedItems endpoints.
 */
public final class SecurityCodeApi {

    public final ApiClient3 httpApi;

    public SecurityCodeApi(ApiClient3 httpApi) {
        this.httpApi = httpApi;
    }

    /**
     * 403 maps to a client error. Other statuses go through the gateway check, the failure check
     * and an expected-status check given 200, in that order.
     */
    public static void throwIfForbidden(ApiResponse r) throws Exception {
        final int statusCode = r.code();

        if (statusCode == 403) {
            throw new ClientErrorException(r.code());
        }
        StatusCodeException.throwIfGatewayError(statusCode);
        HttpStatusException.throwIfFailed(statusCode);
        UnexpectedResponseException.throwIfUnexpected(statusCode, 200);
    }

    public static void throwIfInvalid(ApiResponse r) throws Exception {
        final int statusCode = r.code();

        // Here 400 and 404 map to a client error, where the other check uses 403.
        if (statusCode == 400 || statusCode == 404) {
            throw new ClientErrorException(r.code());
        }
        StatusCodeException.throwIfGatewayError(statusCode);
        HttpStatusException.throwIfFailed(statusCode);
        UnexpectedResponseException.throwIfUnexpected(statusCode, 200);
    }

    public final Completable sendRequest(final RequestBody request) {
        // Every code request shares this endpoint: the base URL plus accounts/securitycode.
        Collection2 url = httpApi.getBaseUrl().newBuilder().addPathSegment("accounts").addPathSegment("securitycode").build();

        HttpRequest2 req = new HttpRequest2.Builder()
                .post(request)
                .url(url)
                .build();

        // The status check runs in doOnSuccess, so an exception thrown there becomes the
        // Completable's error; ignoreElement discards the response.
        return httpApi.execute(req)
                .doOnSuccess(SecurityCodeApi::throwIfForbidden)
                .ignoreElement();
    }

    public Completable requestCode(final CodeRequest cmd) {
        JsonObject content = new JsonObject();
        content.addProperty("type", cmd.getType());
        content.addProperty("code", cmd.getCode());

        final RequestBody request = JsonRequestBodies.fromJsonElement(content);

        return sendRequest(request);
    }

    public Completable changeCode(final CodeRequest next, final CodeRequest cur) {
        JsonObject content = new JsonObject();
        content.addProperty("type", next.getType());
        content.addProperty("code", next.getCode());
        // Only cur's code is sent, as oldCode; its type is not used.
        content.addProperty("oldCode", cur.getCode());

        final RequestBody request = JsonRequestBodies.fromJsonElement(content);
        return sendRequest(request);
    }

    public Completable verifyWithToken(CodeRequest request, String token) {
        JsonObject content = new JsonObject();
        content.addProperty("type", request.getType());
        content.addProperty("code", request.getCode());
        // The body is the same as in requestCode, with the token added as verificationToken.
        content.addProperty("verificationToken", token);

        final RequestBody httpRequest = JsonRequestBodies.fromJsonElement(content);
        return sendRequest(httpRequest);
    }

    /** Keeps the security question and its answer with the account (accounts/securityquestion), for a reset of the code. */
    public Completable setSecurityQuestion(long questionId, String answer) {
        JsonObject content = new JsonObject();
        content.addProperty("questionId", questionId);
        content.addProperty("answer", answer);
        Collection2 url = httpApi.getBaseUrl().newBuilder().addPathSegment("accounts").addPathSegment("securityquestion").build();
        // Uses the same 403-based check as the code requests.
        return httpApi.execute(new HttpRequest2.Builder().post(JsonRequestBodies.fromJsonElement(content)).url(url).build())
                .doOnSuccess(SecurityCodeApi::throwIfForbidden)
                .ignoreElement();
    }

    /**
     * Requests the first protected item with the given code.
     */
    public Completable fetchProtectedItems(CodeRequest cmd) {

        // Type and code travel as query parameters, with start 0 and length 1 limiting the request
        // to one item; the body is discarded anyway.
        Collection2 url = httpApi.getBaseUrl().newBuilder()
                .addPathSegment("collections").addPathSegment("protectedItems")
                .addQueryParameter("type", cmd.getType())
                .addQueryParameter("code", cmd.getCode())
                .addQueryParameter("start", "0")
                .addQueryParameter("length", "1")
                .build();

        HttpRequest2 httpRequest = new HttpRequest2.Builder()
                .get()
                .url(url)
                .build();

        return httpApi.execute(httpRequest)
                .doOnSuccess(SecurityCodeApi::throwIfInvalid)
                .ignoreElement();
    }
}
