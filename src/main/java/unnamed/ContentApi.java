package unnamed;

/**
 * Holds the API client for the server's content endpoints, as RepositoryFactory hands it out.
 */
public class ContentApi {

    public final ApiClient3 api;

    public ContentApi(ApiClient3 api) {
        this.api = api;
    }
}
