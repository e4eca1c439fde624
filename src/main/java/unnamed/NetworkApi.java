package unnamed;

import java.util.Locale;

/**
 * Calls the accounts/securityquestions endpoint: the security questions that can be set up, in
 * the app's language.
 */
public final class NetworkApi {

	public final ApiClient3 api;

	public NetworkApi(final ApiClient3 api) {
		this.api = api;
	}

	public static VerificationConfig parseQuestions(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

		return GsonHelper.readJson(response, VerificationConfig.class);
	}

	/**
	 * The questions come back with the locale that they were asked for. A response without a
	 * list gives none.
	 */
	public Single<QuestionSnapshot[]> getQuestions(final Locale locale) {

		Collection2 collection = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("accounts")
				.addPathSegment("securityquestions")
				.addQueryParameter("locale", locale.toLanguageTag())
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.get()
				.url(collection)
				.build();

		return api.execute(request).map(response -> {
			VerificationConfig.VerificationQuestion[] questions = parseQuestions(response).verificationQuestions;
			int count = questions != null ? questions.length : 0;
			QuestionSnapshot[] result = new QuestionSnapshot[count];
			for (int i = 0; i < count; i++) {
				result[i] = new QuestionSnapshot(questions[i], locale);
			}
			return result;
		});
	}
}
