package unnamed;

public final class ReferralUsageApi {

   public final ApiClient3 api;

   public ReferralUsageApi(ApiClient3 api) {
      this.api = api;
   }

   /**
    * Wraps the parsed usage response in a ReferralStorageInfo.
    */
   public ry9<ReferralStorageInfo> getUsage() {
      return buildUsageRequest()
            .x(ReferralStorageInfo::new);
   }

   public final ry9<ReferralResponse> buildUsageRequest() {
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
            .x(response -> parseUsage(response));
   }

   /**
    * The status checks run before parsing, so only a 200 body ever reaches readJson. Any other
    * code throws.
    */
   public static ReferralResponse parseUsage(ApiResponse response) throws Exception {
      FailureChecks.throwIfFailed(response.code());
      GatewayChecks.throwIfGatewayError(response.code());
      UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

      return JsonResponses.readJson(response, ReferralResponse.class);

   }
}
