package unnamed;

/**
 * Holds the API client for the server's storage endpoints, as RepositoryFactory hands it out.
 */
public class StorageApi {

    public final ApiClient3 api;

    public StorageApi(ApiClient3 api) {
        this.api = api;
    }
}
