package unnamed;

/**
 * Holds the API client for the server's user endpoints, as RepositoryFactory hands it out.
 */
public class UserApi {

    public final ApiClient3 api;

    public UserApi(ApiClient3 api) {
        this.api = api;
    }
}
