package unnamed;

/**
 * One of the Dropbox client's route groups (see DaoProvider); it keeps the client that sends its
 * requests.
 */
public class SettingsDao {
    public final ContextProvider client;

    public SettingsDao(ContextProvider client) {
        this.client = client;
    }
}
