package unnamed;

/**
 * One of the Dropbox client's route groups (see DaoProvider); it keeps the client that sends its
 * requests.
 */
public class SyncDao {
    public final ContextProvider client;

    public SyncDao(ContextProvider client) {
        this.client = client;
    }
}
