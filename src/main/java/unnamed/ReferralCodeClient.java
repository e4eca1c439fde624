/*
 * Fetches the account's referral code. requestReferralCode appends the accounts and referralCode
 * path segments to the client's base URL, executes the request through ApiClient3 and parses the
 * response. getReferralCode wraps the resulting ReferralData in a ReferralInfo.
 */
package unnamed;

public final class ReferralCodeClient {

    public final ApiClient3 client;

    public ReferralCodeClient(final ApiClient3 client) {
        this.client = client;
    }

    public Single<ReferralInfo> getReferralCode() {
        return requestReferralCode().map(ReferralInfo::new);
    }

    public final Single<ReferralData> requestReferralCode() {
        final Collection2 url = client.getBaseUrl().newBuilder()
                .addPathSegment("accounts")
                .addPathSegment("referralCode")
                .build();
        final HttpRequest2 req = new HttpRequest2.HttpRequestBuilder()
                .url(url)
                .build();
        return client.execute(req).map(ReferralCodeClient::parseReferralResponse);
    }

    public static ReferralData parseReferralResponse(final ApiResponse p) throws Exception {
        // All three status checks run before the body is read, with 200 given as the expected
        // code.
        HttpStatusException.throwIfFailed(p.code());
        StatusCodeException.throwIfGatewayError(p.code());
        UnexpectedResponseException.throwIfUnexpected(p.code(), 200);
        return GsonHelper.readJson(p, ReferralData.class);
    }
}
