/*
 * Builds protection requests on the client's base URL and runs them through ApiClient3. Responses
 * go through static checks in a fixed order. Some checks first map a single status code to a
 * specific exception, and then the gateway, failure and unexpected-code checks run. Lock and
 * unlock return Completables that fail when their check throws.
 */
package unnamed;

import com.brirotix.serverapi.apis.mediaitems.MediaItem2;

import java.util.List;

/**
 * Protection endpoints of the server API.
 */
public final class ProtectionApi {

	public final ApiClient3 api;

	public ProtectionApi(final ApiClient3 api) {
		this.api = api;
	}

	public static List<MediaItem2> parseProtectedItems(ApiResponse response) throws Exception {

		// A 400 is turned into StatusCodeException2 before the generic checks can see it.
		if (response.code() == 400) {
			throw new StatusCodeException2(response.code());
		}

		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		// A 404 passes, and the body is still read.
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200, 404);

		// Reads the object at the "protectedItems" path and extracts its media item list.
		return MediaItemsHolder.mediaItemsOf(GsonHelper.readJsonAtPath(response, MediaItemsHolder.class, "protectedItems"));

	}

	public static ProtectionStatus parseProtectionStatus(ApiResponse response) throws Exception {

		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

		// Only the "status" part of the body is decoded.
		return GsonHelper.readJsonAtPath(response, ProtectionStatus.class, "status");

	}

	public static void checkLockResponse(ApiResponse response) throws Exception {

		// A 404 becomes NotFoundException before the generic checks see it.
		if (response.code() == 404) {
			throw new NotFoundException();
		}

		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

	}

	public static void checkUnlockResponse(ApiResponse response) throws Exception {

		// As with the protected items list, a 400 becomes StatusCodeException2 first.
		if (response.code() == 400) {
			throw new StatusCodeException2(response.code());
		}

		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);

	}

	/**
	 * Sends one GET to collections/protectedItems, with type and code taken from the request. It
	 * uses start 0 and length 5000, asks for idOnly items and includes incomplete ones. No further
	 * pages are requested.
	 */
	public Single<List<MediaItem2>> getProtectedItems(CodeRequest request) {

		Collection2 collection = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("collections")
				.addPathSegment("protectedItems")
				.addQueryParameter("type", request.getType())
				.addQueryParameter("code", request.getCode())
				.addQueryParameter("start", "0")
				.addQueryParameter("length", "5000")
				.addQueryParameter("mediaItemSize", "idOnly")
				.addQueryParameter("includeIncomplete", "true")
				.build();

		HttpRequest2 apiRequest = new HttpRequest2.Builder()
				.get()
				.url(collection)
				.build();

		return api.execute(apiRequest).map(ProtectionApi::parseProtectedItems);

	}

	/**
	 * Sends a GET to accounts/protectionStatus.
	 */
	public Single<ProtectionStatus> getProtectionStatus() {

		Collection2 collection = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("accounts")
				.addPathSegment("protectionStatus")
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.get()
				.url(collection)
				.build();

		return api.execute(request).map(ProtectionApi::parseProtectionStatus);

	}

	/**
	 * Sends a PUT to mediaitems/{id}/lock whose body is the empty JSON object "{}".
	 */
	public Completable lockItem(long mediaItemId) {

		Collection2 collection = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("mediaitems")
				.addPathSegment(String.valueOf(mediaItemId))
				.addPathSegment("lock")
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.put(RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, "{}"))
				.url(collection)
				.build();

		return api.execute(request).doOnSuccess(ProtectionApi::checkLockResponse).ignoreElement();

	}

	/**
	 * Sends a PUT to mediaitems/{id}/unlock whose body is the request's own JSON.
	 */
	public Completable unlockItem(long mediaItemId, CodeRequest request) {

		Collection2 collection = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("mediaitems")
				.addPathSegment(String.valueOf(mediaItemId))
				.addPathSegment("unlock")
				.build();

		HttpRequest2 apiRequest = new HttpRequest2.Builder()
				.put(RequestBody.create(GsonHelper.JSON_MEDIA_TYPE, request.toJson()))
				.url(collection)
				.build();

		return api.execute(apiRequest).doOnSuccess(ProtectionApi::checkUnlockResponse).ignoreElement();

	}

}
