/*
 * Fetches referral usage from the accounts/referralCode/usage path under the client's base URL.
 * The response is checked and parsed into a ReferralResponse, then wrapped as ReferralStorageInfo.
 * Status checks run before any JSON is read.
 */
package unnamed;

public final class ReferralUsageApi {

   public final ApiClient3 api;

   public ReferralUsageApi(ApiClient3 api) {
      this.api = api;
   }

   public Single<ReferralStorageInfo> getUsage() {
      return buildUsageRequest()
            .map(ReferralStorageInfo::new);
   }

   public final Single<ReferralResponse> buildUsageRequest() {
      final Collection2 url = api.getBaseUrl()
            .newBuilder()
            .addPathSegment("accounts")
            .addPathSegment("referralCode")
            .addPathSegment("usage")
            .build();

      final HttpRequest2 request = new HttpRequest2.HttpRequestBuilder()
            .url(url)
            .build();

      return api.execute(request)
            .map(response -> parseUsage(response));
   }

   /**
    * Runs three status checks in order, failure, gateway error and a code other than the expected
    * 200, and throws before parsing if any of them rejects the code. Only then is the body read
    * with Gson into ReferralResponse.
    */
   public static ReferralResponse parseUsage(ApiResponse response) throws Exception {
      HttpStatusException.throwIfFailed(response.code());
      StatusCodeException.throwIfGatewayError(response.code());
      UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

      return GsonHelper.readJson(response, ReferralResponse.class);

   }
}
