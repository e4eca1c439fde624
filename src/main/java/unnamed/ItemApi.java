package unnamed;

/**
 * Holds the API client for the server's item endpoints, as RepositoryFactory hands it out.
 */
public class ItemApi {

    public final ApiClient3 api;

    public ItemApi(ApiClient3 api) {
        this.api = api;
    }
}
