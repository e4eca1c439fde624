package unnamed;

import com.google.gson.JsonObject;

/**
 * Holds the API client for the server's device endpoints, as RepositoryFactory hands it out.
 */
public class DeviceApi {

    public final ApiClient3 api;

    public DeviceApi(ApiClient3 api) {
        this.api = api;
    }

    /** Registers this installation's push token for the signed-in user. */
    public Completable registerDeviceToken(String token) {
        Collection2 url = api.getBaseUrl().newBuilder().addPathSegment("device").addPathSegment("token").build();
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        HttpRequest2 request = new HttpRequest2.Builder().post(JsonRequestBodies.fromJsonElement(json)).url(url).build();
        return api.executeAuthorized(request).doOnSuccess(UserConsentService::checkOk200).ignoreElement();
    }
}
