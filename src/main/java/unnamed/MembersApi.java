package unnamed;

import com.google.gson.JsonObject;

/**
 * The members of a family drive on the server: familydrive/{driveCloudId}/members/{memberCloudId}.
 */
public final class MembersApi {

	public final ApiClient3 api;

	public MembersApi(ApiClient3 api) {
		this.api = api;
	}

	public static void checkResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
	}

	public Collection2 memberUrl(long driveCloudId, long memberCloudId) {
		return api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(driveCloudId))
				.addPathSegment("members")
				.addPathSegment(String.valueOf(memberCloudId))
				.build();
	}

	/** PUT of the member's new role ("coowner" or "contributor"). */
	public Completable changeRole(String role, long driveCloudId, long memberCloudId) {
		JsonObject json = new JsonObject();
		json.addProperty("role", role);

		HttpRequest2 request = new HttpRequest2.Builder()
				.put(JsonRequestBodies.fromJsonElement(json))
				.url(memberUrl(driveCloudId, memberCloudId))
				.build();

		return api.execute(request).doOnSuccess(MembersApi::checkResponse).ignoreElement();
	}

	/** DELETE of the member; a 404 passes like a 200, as the member is gone either way. */
	public Completable deleteMember(long driveCloudId, long memberCloudId) {
		HttpRequest2 request = new HttpRequest2.Builder()
				.delete()
				.url(memberUrl(driveCloudId, memberCloudId))
				.build();

		return api.execute(request).doOnSuccess(FamilyDriveApi::checkDeleteResponse).ignoreElement();
	}
}
