package unnamed;

import com.google.gson.JsonObject;

/**
 * The family drive suggestions of the server API: familydrive/suggestions, a page of the
 * suggested drives, and familydrive/suggestions/{suggestionId}, where the user's answer to one
 * is sent.
 */
public final class SuggestionsApi {

	public final ApiClient3 api;

	public SuggestionsApi(ApiClient3 api) {
		this.api = api;
	}

	public static void checkResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
	}

	/** Each suggestion of the answer, in its order; an answer without a list gives none. */
	public static SuggestedAction[] parseSuggestions(ApiResponse response) throws Exception {
		checkResponse(response);
		SuggestionResponse parsed = GsonHelper.readJson(response, SuggestionResponse.class);
		SuggestionResponse.Suggestion[] suggestions = parsed != null && parsed.suggestions != null
				? parsed.suggestions : new SuggestionResponse.Suggestion[0];
		SuggestedAction[] actions = new SuggestedAction[suggestions.length];
		for (int i = 0; i < suggestions.length; i++) {
			actions[i] = new SuggestedAction(suggestions[i]);
		}
		return actions;
	}

	/** GET of at most limit suggestions, from the offset-th on. */
	public Single<SuggestedAction[]> getSuggestions(int offset, int limit) {
		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment("suggestions")
				.addQueryParameter("offset", String.valueOf(offset))
				.addQueryParameter("limit", String.valueOf(limit))
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.get()
				.url(url)
				.build();

		return api.execute(request).map(SuggestionsApi::parseSuggestions);
	}

	/** PUT of the user's answer ("accepted", "declined", "ignored") to one suggestion. */
	public Single<ApiResponse> sendResponse(long suggestionId, RsvpStatus userResponse) {
		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment("suggestions")
				.addPathSegment(String.valueOf(suggestionId))
				.build();

		JsonObject json = new JsonObject();
		json.addProperty("userResponse", userResponse.toString());

		HttpRequest2 request = new HttpRequest2.Builder()
				.put(JsonRequestBodies.fromJsonElement(json))
				.url(url)
				.build();

		return api.execute(request).doOnSuccess(SuggestionsApi::checkResponse);
	}
}
