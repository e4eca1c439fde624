package unnamed;

/**
 * One of the Dropbox client's route groups (see DaoProvider); it keeps the client that sends its
 * requests.
 */
public class VersionDao {
    public final ContextProvider client;

    public VersionDao(ContextProvider client) {
        this.client = client;
    }
}
