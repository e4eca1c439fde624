package unnamed;

/**
 * Holds the API client for the server's search endpoints, as RepositoryFactory hands it out.
 */
public class SearchApi {

    public final ApiClient3 api;

    public SearchApi(ApiClient3 api) {
        this.api = api;
    }
}
