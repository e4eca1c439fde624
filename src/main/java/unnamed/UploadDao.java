package unnamed;

/**
 * One of the Dropbox client's route groups (see DaoProvider); it keeps the client that sends its
 * requests.
 */
public class UploadDao {
    public final ContextProvider client;

    public UploadDao(ContextProvider client) {
        this.client = client;
    }
}
