package unnamed;

/**
 * Holds the API client for the server's file endpoints, as RepositoryFactory hands it out, and
 * whether its calls are scoped.
 */
public class FileApi {

    public final ApiClient3 api;
    public final boolean scoped;

    public FileApi(ApiClient3 api, boolean scoped) {
        this.api = api;
        this.scoped = scoped;
    }
}
