package unnamed;

/**
 * Holds the API client for the server's password endpoints, as RepositoryFactory hands it out.
 */
public class PasswordApi {

    public final ApiClient3 api;

    public PasswordApi(ApiClient3 api) {
        this.api = api;
    }
}
