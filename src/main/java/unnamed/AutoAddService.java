package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Changes the tags of a drive's auto-add filter on the server (familydrive/{id}/filter/tags): the
 * items with these tags are added to the drive. FilterStorage reads the filter back.
 */
public final class AutoAddService {

	public final ApiClient3 api;

	public AutoAddService(final ApiClient3 api) {
		this.api = api;
	}

	public static void checkResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
	}

	public Completable addTags(String driveCloudId, List<String> tags) {
		return send("POST", driveCloudId, tags);
	}

	public Completable removeTags(String driveCloudId, List<String> tags) {
		return send("DELETE", driveCloudId, tags);
	}

	/** The body is {"tags":["a","b"]}. */
	public Completable send(String method, String driveCloudId, List<String> tags) {
		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(driveCloudId)
				.addPathSegment("filter")
				.addPathSegment("tags")
				.build();

		JsonArray labels = new JsonArray();
		for (String tag : tags) {
			labels.add(tag);
		}
		JsonObject json = new JsonObject();
		json.add("tags", labels);

		HttpRequest2 request = new HttpRequest2.Builder()
				.method(method, JsonRequestBodies.fromJsonElement(json))
				.url(url)
				.build();

		return api.execute(request).doOnSuccess(AutoAddService::checkResponse).ignoreElement();
	}
}
