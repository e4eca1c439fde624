package unnamed;

/**
 * Holds the API client for the server's recently added items endpoints, as RepositoryFactory hands it out.
 */
public class RecentApi {

    public final ApiClient3 api;

    public RecentApi(ApiClient3 api) {
        this.api = api;
    }
}
