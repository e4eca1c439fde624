/*
 * Builds family drive requests from the client's base URL and runs them through ApiClient3. Each
 * single-result method maps the response through a static parser. A parser first runs the status
 * checks in a fixed order (gateway error, failed status, unexpected code) and only then decodes
 * the body. The Completable methods run a check in doOnSuccess and then ignoreElement. An
 * exception thrown by the check therefore reaches the subscriber as an error, and otherwise only
 * completion is signalled.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Map;

/**
 * Family drive endpoints of the server API.
 */
public final class FamilyDriveApi {

	public final ApiClient3 api;

	public FamilyDriveApi(ApiClient3 api) {
		this.api = api;
	}

	/**
	 * Only a 200 passes the final check. The body is then decoded into a map from id to
	 * FamilyItem.
	 */
	public static Map<Long, FamilyItem> parseBulkResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
		return FamilyItem.parseBulk(response);
	}

	public static CommentRef parseCommentResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
		return GsonHelper.readJson(response, CommentRef.class);
	}

	/**
	 * A 404 also passes the final check, and the body is still read as JSON in that case.
	 */
	public static LongIntMap parseTextCardsResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200, 404);
		return GsonHelper.readJson(response, LongIntMap.class);
	}

	/**
	 * Accepts 200 and 404 alike. No body is read.
	 */
	public static void checkDeleteResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200, 404);
	}

	public static void checkRenameResponse(ApiResponse response) throws Exception {
		// The not-found check runs before the generic checks, so it sees the code first.
		NotFoundException.throwIfNotFound(response.code());
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
	}

	public static void checkCoverResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
	}

	public static PageData.PageItem parseTextCardResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
		return GsonHelper.readJsonAtPath(response, PageData.PageItem.class, null);
	}

	/**
	 * Sends a PUT to familydrive/{driveId}/items/bulk. The body is a JSON array with one object
	 * per id. For example, ids [5, 9] give [{"fileId":5,"position":0},{"fileId":9,"position":0}],
	 * and an empty collection sends [].
	 */
	public Single<Map<Long, FamilyItem>> addItemsBulk(long driveId, Collection<Long> mediaItemIds) {

		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(driveId))
				.addPathSegment("items")
				.addPathSegment("bulk")
				.build();

		final JsonArray posts = new JsonArray();

		for (Long mediaItemId : mediaItemIds) {

			final JsonObject post = new JsonObject();
			post.addProperty("fileId", mediaItemId);
			// Every entry gets position 0, whatever its place in the collection.
			post.addProperty("position", 0);

			posts.add(post);

		}

		HttpRequest2 request = new HttpRequest2.Builder()
				.put(JsonRequestBodies.fromJsonElement(posts))
				.url(url)
				.build();

		return api.execute(request).map(FamilyDriveApi::parseBulkResponse);

	}

	/**
	 * Sends a DELETE, with no body, to familydrive/{driveId}/bulk/{ids}. The response is read as a
	 * LongIntMap.
	 */
	public Single<LongIntMap> fetchTextCards(long driveId, Collection<Long> cardIDs) {

		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(driveId))
				.addPathSegment("bulk")
				.addPathSegment(StringUtils.join(",", cardIDs))
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.delete()
				.url(url)
				.build();

		return api.execute(request).map(FamilyDriveApi::parseTextCardsResponse);

	}

	/**
	 * The comment's fromTime is used as the drive segment. The message text comes from its label.
	 */
	public Single<CommentRef> postComment(RangeQuery comment) {

		Collection2.Builder builder = api.getBaseUrl()
				.newBuilder();

		builder.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(comment.fromTime));

		// Without toTime the path is familydrive/{fromTime}/comments. With toTime it becomes
		// familydrive/{fromTime}/items/{toTime}/comments.
		if (comment.toTime != null) {

			builder.addPathSegment("items").addPathSegment(String.valueOf(comment.toTime));

		}

		Collection2 url = builder.addPathSegment("comments").build();

		JsonObject json = new JsonObject();
		json.addProperty("message", comment.label);

		HttpRequest2 request = new HttpRequest2.Builder()
				.post(JsonRequestBodies.fromJsonElement(json))
				.url(url)
				.build();

		return api.execute(request).map(FamilyDriveApi::parseCommentResponse);

	}

	public Completable deleteTextCard(long driveId, String cardId) {

		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(driveId))
				.addPathSegment("textcards")
				.addPathSegment(cardId)
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.delete()
				.url(url)
				.build();

		// A failed check turns the Completable into an error. Otherwise the response itself is
		// discarded.
		return api.execute(request).doOnSuccess(FamilyDriveApi::checkDeleteResponse).ignoreElement();

	}

	/**
	 * Sends a PUT to familydrive/{driveId}/name with {"name": newName}.
	 */
	public Completable renameItem(long driveId, String newName) {

		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(driveId))
				.addPathSegment("name")
				.build();

		JsonObject json = new JsonObject();
		json.addProperty("name", newName);

		HttpRequest2 request = new HttpRequest2.Builder()
				.put(JsonRequestBodies.fromJsonElement(json))
				.url(url)
				.build();

		return api.execute(request).doOnSuccess(FamilyDriveApi::checkRenameResponse).ignoreElement();

	}

	/**
	 * Sends a PUT to familydrive/{driveId}/coverImage. The body is the FileRegion serialized as an
	 * object.
	 */
	public Completable uploadCoverImage(long driveId, FileRegion region) {

		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(driveId))
				.addPathSegment("coverImage")
				.build();

		HttpRequest2 request = new HttpRequest2.Builder()
				.put(JsonRequestBodies.fromObject(region))
				.url(url)
				.build();

		return api.execute(request).doOnSuccess(FamilyDriveApi::checkCoverResponse).ignoreElement();

	}

	/**
	 * Sends a PUT to familydrive/{driveId}/textcards/{textCardId} with title, text and styleId.
	 * Gson's addProperty stores a null value as JSON null in the object.
	 */
	public Single<PageData.PageItem> createTextCard(final long driveId,
	                                final String textCardId,
	                                final String title,
	                                final String text,
	                                final Long styleId) {

		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(driveId))
				.addPathSegment("textcards")
				.addPathSegment(textCardId)
				.build();

		JsonObject json = new JsonObject();
		json.addProperty("title", title);
		json.addProperty("text", text);
		json.addProperty("styleId", styleId);

		HttpRequest2 request = new HttpRequest2.Builder()
				.put(JsonRequestBodies.fromJsonElement(json))
				.url(url)
				.build();

		return api.execute(request).map(FamilyDriveApi::parseTextCardResponse);

	}

	/**
	 * Body model for uploadCoverImage: a file id plus two int arrays.
	 */
	public static final class FileRegion implements ApiModel {
		public Long fileId;
		public int[] upperLeft;
		public int[] lowerRight;
	}

}
