package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The server's MiDrive membership endpoint, as ServiceLocator.getDatabase() hands it out: invites
 * people to a drive by email.
 */
public final class AppDatabase {

	public final ApiClient3 api;

	public AppDatabase(ApiClient3 api) {
		this.api = api;
	}

	/**
	 * Runs the gateway, failure and exact-status checks in that order, as the other endpoints do;
	 * the body is the list of statuses, one per invitation.
	 */
	public static List parseInvitationsResponse(ApiResponse response) throws Exception {
		StatusCodeException.throwIfGatewayError(response.code());
		HttpStatusException.throwIfFailed(response.code());
		UnexpectedResponseException.throwIfUnexpected(response.code(), 200);
		return GsonHelper.<List>readJson(response, List.class);
	}

	/**
	 * Sends one POST to familydrive/{cloudId}/members with every email and the one message.
	 */
	public Single<List> sendInvitations(long cloudId, String[] emails, String message) {

		Collection2 url = api.getBaseUrl()
				.newBuilder()
				.addPathSegment("familydrive")
				.addPathSegment(String.valueOf(cloudId))
				.addPathSegment("members")
				.build();

		JsonArray addresses = new JsonArray();
		for (String email : emails) {
			addresses.add(email);
		}
		JsonObject body = new JsonObject();
		body.add("emails", addresses);
		body.addProperty("message", message);

		HttpRequest2 request = new HttpRequest2.Builder()
				.post(JsonRequestBodies.fromJsonElement(body))
				.url(url)
				.build();

		return api.execute(request).map(AppDatabase::parseInvitationsResponse);
	}
}
