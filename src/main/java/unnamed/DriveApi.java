package unnamed;

/**
 * Holds the API client for the server's drive endpoints, as RepositoryFactory hands it out.
 */
public class DriveApi {

    public final ApiClient3 api;

    public DriveApi(ApiClient3 api) {
        this.api = api;
    }
}
