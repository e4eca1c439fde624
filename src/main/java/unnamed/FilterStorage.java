package unnamed;

/**
 * Reads a drive's auto-add filter from the server (familydrive/{id}/filter): its date range and
 * the labels of its tags. AutoAddService changes the tags.
 */
public final class FilterStorage {

	public final ApiClient3 api;

	public FilterStorage(final ApiClient3 api) {
		this.api = api;
	}

	public static SearchFilter parseFilter(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

		return GsonHelper.readJsonAtPath(response, SearchFilter.class, "filter");
	}

	public Single<SearchFilter> loadFilter(String driveCloudId) {
		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(driveCloudId)
				.addPathSegment("filter")
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.get()
				.url(url)
				.build();

		return api.execute(request).map(FilterStorage::parseFilter);
	}
}
