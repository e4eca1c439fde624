package unnamed;

/**
 * Holds the API client for the server's library endpoints, as RepositoryFactory hands it out.
 */
public class LibraryApi {

    public final ApiClient3 api;

    public LibraryApi(ApiClient3 api) {
        this.api = api;
    }
}
