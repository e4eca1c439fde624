/*
 * HTTP client for the userconsent endpoints under the API base URL. Each request method builds a
 * URL and an HttpRequest2 and sends it through ApiClient3, with or without authorization. The
 * response is then passed through static validators that throw on a failed status, a gateway
 * error, or any status outside the expected set. buildFormUrl and buildUrl only return URL strings
 * and send nothing.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;

public class UserConsentService {

    public final ApiClient3 api;

    public UserConsentService(final ApiClient3 httpApi) {
        this.api = httpApi;
    }

    /**
     * The checks run in order: failed status, gateway error, then the expected-code check. A code
     * that passes the first two still throws unless it is 200. The same response is returned, so
     * this can be used inside map.
     */
    public static ApiResponse verifyOk200(final ApiResponse resp) throws Exception {
        HttpStatusException.throwIfFailed(resp.code());
        StatusCodeException.throwIfGatewayError(resp.code());

        UnexpectedResponseException.throwIfUnexpected(resp.code(), 200);

        return resp;
    }

    /**
     * Same order of checks, but the final check accepts 404 as well as 200.
     */
    public static ApiResponse verifyOk200Or404(final ApiResponse resp) throws Exception {
        HttpStatusException.throwIfFailed(resp.code());
        StatusCodeException.throwIfGatewayError(resp.code());

        UnexpectedResponseException.throwIfUnexpected(resp.code(), 200, 404);

        return resp;
    }

    /**
     * void form used in doOnSuccess, where the response value is not passed on.
     */
    public static void checkOk200(final ApiResponse resp) throws Exception {
        HttpStatusException.throwIfFailed(resp.code());
        StatusCodeException.throwIfGatewayError(resp.code());

        UnexpectedResponseException.throwIfUnexpected(resp.code(), 200);
    }

    /**
     * GET base/userconsent, sent with authorization. Any status other than 200 makes the Single
     * fail.
     */
    public Single<ApiResponse> fetchConsent() {
        final var url = api.getBaseUrl()
                .newBuilder()
                .addPathSegment("userconsent")
                .build();

        final var req = new HttpRequest2.HttpRequestBuilder()
                .url(url)
                .get()
                .build();

        return api.executeAuthorized(req)
                .map(UserConsentService::verifyOk200);
    }

    /**
     * isForm selects authorized execution; otherwise the request goes through plain execute. A 404
     * response is passed on like a 200, so callers must check the code.
     */
    public Single<ApiResponse> fetchActiveConsent(final boolean isForm) {
        final var url = api.getBaseUrl()
                .newBuilder()
                .addPathSegment("userconsent")
                .addPathSegment("active")
                .build();

        final var req = new HttpRequest2.HttpRequestBuilder()
                .url(url)
                .get()
                .build();

        final var resp = isForm
                ? api.executeAuthorized(req)
                : api.execute(req);

        return resp.map(UserConsentService::verifyOk200Or404);
    }

    /**
     * Returns base/userconsent/form with accountId as its only query parameter.
     */
    public String buildFormUrl(final String accountId, final Locale lang) {
        return api.getBaseUrl()
                .newBuilder()
                .addPathSegment("userconsent")
                .addPathSegment("form")
                .addQueryParameter("accountId", accountId)
                .build()
                .toString();
    }

    /**
     * fixedHost replaces the API base URL with a fixed consent host. In both cases lang, built
     * from the locale with '_' as its separator, and accountId are added as query parameters.
     */
    public String buildUrl(
            final String accountId,
            final Locale locale,
            final boolean fixedHost
    ) {

        final var captchaUrl = fixedHost
                ? Collection2.parse("http://www.consent-host.example/userconsent/")
                : api.getBaseUrl().newBuilder().addPathSegment("userconsent").build();

        return captchaUrl
                .newBuilder()
                .addQueryParameter("lang", LocaleUtils.toTag(locale, '_'))
                .addQueryParameter("accountId", accountId)
                .build()
                .toString();
    }

    /**
     * POSTs accountId as the raw body, with the JSON media type, to api.getConsentUrl and without
     * authorization. The caller sees only completion, or an error when the checks reject the
     * status.
     */
    public Completable sendConsent(final String accountId) {
        final var url = api.getConsentUrl();

        final var body = RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, accountId);

        final var builder = new HttpRequest2.HttpRequestBuilder()
                .post(body)
                .url(url)
                .build();

        return api.execute(builder)
                .doOnSuccess(UserConsentService::checkOk200)
                .ignoreElement();
    }

    /**
     * Same contract as verifyOk200; submitForm maps its responses through this one.
     */
    public static ApiResponse verifyOk200Passthrough(final ApiResponse resp) throws Exception {
        HttpStatusException.throwIfFailed(resp.code());
        StatusCodeException.throwIfGatewayError(resp.code());

        UnexpectedResponseException.throwIfUnexpected(resp.code(), 200);

        return resp;
    }

    /**
     * POSTs formFields as a form body to base/userconsent/form. The multipart flag only chooses
     * authorized execution and does not change how the body is encoded.
     */
    public Single<ApiResponse> submitForm(
            final Map<String, String> formFields,
            final boolean multipart
    ) {
        final var url = api.getBaseUrl()
                .newBuilder()
                .addPathSegment("userconsent")
                .addPathSegment("form")
                .build();

        final var formBody = new FormContent.Builder();

        // Fields are added in the map's iteration order.
        for (final var entry : formFields.entrySet()) {
            formBody.add(entry.getKey(), entry.getValue());
        }

        final var builder = new HttpRequest2.HttpRequestBuilder()
                .url(url)
                .post(formBody.build())
                .build();

        final var resp = multipart
                ? api.executeAuthorized(builder)
                : api.execute(builder);

        return resp.map(UserConsentService::verifyOk200Passthrough);
    }
}
