package unnamed;

/**
 * Holds the API client for the server's purchase endpoints, as RepositoryFactory hands it out.
 */
public class PurchaseApi {

    public final ApiClient3 api;

    public PurchaseApi(ApiClient3 api) {
        this.api = api;
    }
}
