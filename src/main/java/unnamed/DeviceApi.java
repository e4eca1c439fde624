package unnamed;

/**
 * Holds the API client for the server's device endpoints, as RepositoryFactory hands it out.
 */
public class DeviceApi {

    public final ApiClient3 api;

    public DeviceApi(ApiClient3 api) {
        this.api = api;
    }
}
